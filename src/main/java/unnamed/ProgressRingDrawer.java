/*
 * Renders a round progress indicator into a square bitmap that is reused while its side stays the
 * same: a filled disc, a ring split into a remaining arc and a progress arc, a main text with a
 * fixed label under it, and a sub-text bent along the upper half of an inner circle. Colours are
 * chosen once in the constructor, from system palette resources on Android 12 or later when the
 * system-colours preference is on, otherwise from fixed values, each by dark or light theme. Text
 * sizes are recomputed only when the requested size or the stroke width changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.lang.ref.WeakReference;

public final class ProgressRingDrawer {
    public ProgressRingDrawer(final Context a_oContext) {
        progressPaint = new Paint(5);
        progressPaint.setStyle(Paint.Style.STROKE);
        // The copy takes the stroke style set above; backgroundPaint is then switched to fill for
        // the disc.
        remainingPaint = new Paint(progressPaint);
        backgroundPaint = new Paint(progressPaint);
        backgroundPaint.setStyle(Paint.Style.FILL);
        textPaint = new TextPaint(1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create("sans-serif-light", 0));
        // Copies are made before any colour is set, so they get their colour from textPaint at the
        // end of the constructor.
        subTextPaint = new TextPaint(textPaint);
        subTextPaint.setTypeface(Typeface.create("sans-serif-condensed", 0));
        pathTextPaint = new TextPaint(subTextPaint);
        textBounds = new Rect();
        arcBounds = new RectF();
        textPath = new Path();
        canvas = new Canvas();
        bitmapRef = new WeakReference<>(null);
        label = a_oContext.getString(2131886144);
        // Colours and preferences below are read through the application context.
        Context context = a_oContext.getApplicationContext();
        if (DeviceChecks.isAndroid12OrLater() && PrefWnd.isSystemColorsEnabled(context)) {
            if (ThemeHelper.isDarkTheme(context)) {
                backgroundPaint.setColor(ContextCompat.getColor(context, android.R.color.system_neutral2_800));
                textPaint.setColor(ContextCompat.getColor(context, android.R.color.system_neutral2_50));
                remainingPaint.setColor(ContextCompat.getColor(context, android.R.color.system_accent2_300));
                progressPaint.setColor(ContextCompat.getColor(context, android.R.color.system_accent3_400));
            } else {
                backgroundPaint.setColor(ContextCompat.getColor(context, android.R.color.system_neutral2_50));
                textPaint.setColor(ContextCompat.getColor(context, android.R.color.system_neutral2_800));
                remainingPaint.setColor(ContextCompat.getColor(context, android.R.color.system_accent1_300));
                progressPaint.setColor(ContextCompat.getColor(context, android.R.color.system_accent3_400));
            }
        } else if (ThemeHelper.isDarkTheme(context)) {
            backgroundPaint.setColor(-13750216);
            textPaint.setColor(-1052421);
            remainingPaint.setColor(-6050879);
            progressPaint.setColor(-5471567);
        } else {
            backgroundPaint.setColor(-1052421);
            textPaint.setColor(-13750216);
            remainingPaint.setColor(-8541185);
            progressPaint.setColor(-5471567);
        }
        // Both text copies follow textPaint's final colour, whichever theme branch ran.
        subTextPaint.setColor(textPaint.getColor());
        pathTextPaint.setColor(textPaint.getColor());
    }

    public final Paint progressPaint;
    public final Paint backgroundPaint;
    public final Paint remainingPaint;
    public final TextPaint textPaint;
    public final TextPaint subTextPaint;
    public final Rect textBounds;
    public final RectF arcBounds;
    public final Path textPath;
    public final TextPaint pathTextPaint;
    public final Canvas canvas;
    /**
     * A weak reference lets the bitmap be collected once no caller holds it; render then makes a
     * new one.
     */
    public WeakReference<Bitmap> bitmapRef;
    public float strokeWidth;
    /**
     * Last requested short dimension, before clamping, used to notice size changes.
     */
    public int size;
    public final String label;

    public final Bitmap render(
            final int a_iProgress
            , final int a_iTotal
            , final String a_strText
            , final String a_strSubText
            , final int a_iShortDimen) {
        boolean sizeChanged = false;
        // Compared with the unclamped request, so two requests that clamp to the same side still
        // count as a change.
        if (size != a_iShortDimen) {
            sizeChanged = true;
        }
        size = a_iShortDimen;
        float progressRatio = 0.0F;
        // With no total or a negative progress the ring shows nothing done; for example 30 of 120
        // gives 0.25.
        if (a_iTotal > 0 && a_iProgress >= 0) {
            progressRatio = ((float) a_iProgress / (float) a_iTotal);
        }

        float previousWidth = strokeWidth;
        strokeWidth = DisplayUtil.dpToPx(5);
        remainingPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        // strokeWidth starts at 0, so the first call normally counts as a width change and sizes
        // the text.
        boolean widthChanged = previousWidth != strokeWidth ? true : false;
        int minSize = DisplayUtil.dpToPxRounded(1);
        int maxSize = DisplayUtil.dpToPxRounded(150);
        // The bitmap side is clamped to 1..150 dp in pixels, and the geometry below uses the
        // clamped side.
        int bitmapSize = a_iShortDimen >= minSize ? a_iShortDimen : minSize;
        if (bitmapSize > maxSize) {
            bitmapSize = maxSize;
        }
        Bitmap bitmap = bitmapRef.get();
        // A new bitmap is made only when none is held or its side differs; the old one is
        // recycled, so a bitmap returned earlier must not be used after a size change.
        if (bitmap == null || bitmap.getWidth() != bitmapSize) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmapRef.clear();
            bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
            bitmapRef = new WeakReference<>(bitmap);
        }
        float centerX = bitmapSize / 2.0F;
        float centerY = bitmapSize / 2.0F;
        // Insetting by half the stroke keeps the ring inside the bitmap: a 200 px side with a 15
        // px stroke gives radius 92.5, so the stroke's outer edge reaches 100.
        float radius = bitmapSize / 2.0F - strokeWidth / 2;
        Canvas canvas = this.canvas;
        canvas.setBitmap(bitmap);
        // The reused bitmap still holds the last frame, so it is cleared to transparent first.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (backgroundPaint.getAlpha() > 0) {
            canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
        }
        float remainingRatio = 1.0F - progressRatio;
        float startAngle = 270.0F;
        // Angles run clockwise from 3 o'clock, so 270 is the top. With a ratio of 0.25 the
        // remaining arc sweeps 270 degrees from the top, the next start becomes (270 + 270) % 360
        // = 180, and the 90-degree progress arc ends back at the top.
        if (remainingPaint.getAlpha() > 0 && remainingRatio > 0.0F) {
            float sweepAngle = 360.0F * remainingRatio;
            arcBounds.left = centerX - radius;
            arcBounds.top = centerY - radius;
            arcBounds.right = centerX + radius;
            arcBounds.bottom = centerY + radius;
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, remainingPaint);
            startAngle = (startAngle + sweepAngle) % 360.0F;
        }
        if (progressPaint.getAlpha() > 0 && progressRatio > 0.0F) {
            float progressSweep = 360.0F * progressRatio;
            arcBounds.left = centerX - radius;
            arcBounds.top = centerY - radius;
            arcBounds.right = centerX + radius;
            arcBounds.bottom = centerY + radius;
            canvas.drawArc(arcBounds, startAngle, progressSweep, false, progressPaint);
        }

        TextPaint textPaint = this.textPaint;
        TextPaint subTextPaint = this.subTextPaint;
        TextPaint pathTextPaint = this.pathTextPaint;
        int visibleWidth;
        Rect rect;
        float currentSize;
        if (widthChanged || sizeChanged) {
            // Room for the text: half the side minus the stroke and 3 dp.
            visibleWidth = (int) (bitmapSize / 2.0F - strokeWidth - DisplayUtil.dpToPx(3));
            float minFontSize = DisplayUtil.dpToPx(8);
            // Measuring "9999" at a large size and scaling linearly makes its width twice
            // visibleWidth; for example a width of 1024 px at 512 with visibleWidth 80 gives a
            // size of 512 * 160 / 1024 = 80.
            textPaint.setTextSize(512.0F);
            rect = textBounds;
            textPaint.getTextBounds("9999", 0, 4, rect);
            textPaint.setTextSize((textPaint.getTextSize() * (visibleWidth + visibleWidth)) / rect.width());

            // Shrinks by 0.5 until the text box's diagonal fits a circle of diameter 2 *
            // visibleWidth, stopping early rather than go below 8 dp.
            while (true) {
                textPaint.getTextBounds("9999", 0, 4, rect);
                float w = rect.width();
                float h = rect.height();
                float diagonalSq = w * w + h * h;
                float targetDiagonalSq = 4 * visibleWidth * visibleWidth;
                if (diagonalSq < targetDiagonalSq) {
                    break;
                }
                float currentFontSize = textPaint.getTextSize();
                currentFontSize -= 0.5F;
                if (currentFontSize < minFontSize) {
                    break;
                }
                textPaint.setTextSize(currentFontSize);
            }
            // Sub-text and path text keep fixed shares of the main size; when sizing is skipped,
            // all three keep their sizes from an earlier call.
            currentSize = textPaint.getTextSize();
            subTextPaint.setTextSize(currentSize * 0.35F);
            pathTextPaint.setTextSize(currentSize * 0.4F);
        }

        if (textPaint.getAlpha() != 0 && !TextUtils.isEmpty(a_strText)) {
            // Offsetting by half of ascent plus descent centres the glyphs vertically; centerX
            // serves as the vertical centre because the bitmap is square.
            float ascent = -(textPaint.ascent() + textPaint.descent()) / 2.0F + centerX;
            canvas.drawText(a_strText, centerX, ascent, textPaint);
            // The label baseline sits one sub-text height plus 8 dp below the main baseline, and
            // the label is drawn only together with the main text.
            float labelY = -(subTextPaint.ascent() + subTextPaint.descent()) + ascent;
            labelY += DisplayUtil.dpToPx(8);
            canvas.drawText(label, centerX, labelY, subTextPaint);
        }
        if (pathTextPaint.getAlpha() != 0 && !TextUtils.isEmpty(a_strSubText)) {
            float pathOffset = -(pathTextPaint.ascent() + pathTextPaint.descent());
            // Text on the path sits outward from it, so the radius is reduced by the text height
            // to keep the glyphs 4 dp inside the stroke.
            float textRadius = centerX - strokeWidth - DisplayUtil.dpToPx(4) - pathOffset;
            textPath.reset();
            arcBounds.left = centerX - textRadius;
            arcBounds.top = centerY - textRadius;
            arcBounds.right = centerX + textRadius;
            arcBounds.bottom = centerY + textRadius;
            // A 180-degree arc starting at 180 runs from 9 o'clock over the top to 3 o'clock, so
            // the sub-text reads left to right.
            textPath.addArc(arcBounds, 180.0F, 180.0F);
            canvas.drawTextOnPath(a_strSubText, textPath, 0.0F, 0.0F, pathTextPaint);
        }

        // Detaching the bitmap keeps the shared canvas from holding it between calls.
        canvas.setBitmap(null);
        return bitmap;
    }
}
