/*
 * Draws a circular gauge into a square bitmap: up to three coloured arcs sized as fractions of a
 * total, an optional thin tick arc inside one of them, a number-and-unit label in the middle and a
 * caption curved along the top. Paints, canvas and path are made on the first render and then
 * reused. Text sizes are recomputed only when the size or ring width changes. The bitmap is cached
 * through a weak reference and returned again for the same side, so each render redraws the bitmap
 * an earlier call returned.
 */
package unnamed;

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

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ProgressIconRenderer {
    public Canvas canvas;
    public float gapWidth;
    /**
     * Side passed to the previous render, used to detect a size change that needs new text sizes.
     */
    public int lastLevel;
    public final CircleWidgetConfig settings;
    public RectF arcBounds;
    public Paint backgroundPaint;
    public Paint clockColorPaint;
    public Paint fillColorPaint;
    public TextPaint innerTextPaint;
    public Paint mainColorPaint;
    public TextPaint primaryText;
    public TextPaint secondaryText;
    /**
     * Widest of the three arc strokes. It sets the ring radius and the room left for text.
     */
    public float ringWidth;
    public Rect textBounds;
    public float tickWidth;
    /**
     * Cached output bitmap. It may be collected between calls, and then a new one is allocated.
     */
    public WeakReference<Bitmap> weakBmp;
    public Path arcPath;

    public ProgressIconRenderer(CircleWidgetConfig circleWidgetConfig) {
        this.settings = circleWidgetConfig;
    }

    /**
     * Sets arcBounds to a square of half-side f2 centred on (f, f), then draws an open arc from
     * angle f3 sweeping f4 degrees. For example, f = 50 and f2 = 40 give bounds 10..90.
     */
    public final void drawArc(float f, float f2, float f3, float f4, Paint paint) {
        RectF rectF = this.arcBounds;
        float f5 = f - f2;
        rectF.left = f5;
        rectF.top = f5;
        float f6 = f + f2;
        rectF.right = f6;
        rectF.bottom = f6;
        this.canvas.drawArc(rectF, f3, f4, false, paint);
    }

    /**
     * markedArc chooses which arc gets the inner tick: 0 main, 1 clock, 2 fill; any other value
     * draws none. The three values are read as parts of totalValue.
     */
    public final Bitmap render(long mainValue, long clockValue, long fillValue, long totalValue, int markedArc, String centerText, String arcText, int size) {
        boolean sizeChanged = lastLevel != size;
        lastLevel = size;
        float mainFraction;
        float clockFraction;
        float fillFraction;
        // With no usable total the main ring is drawn full and the other two are hidden.
        // Otherwise, for example, mainValue 30 of total 120 gives 0.25, a 90-degree sweep;
        // negative values give an empty arc.
        if (totalValue <= 0L) {
            mainFraction = 1.0F;
            clockFraction = 0.0F;
            fillFraction = 0.0F;
        } else {
            if (mainValue >= 0L) {
                mainFraction = (float) mainValue / totalValue;
            } else {
                mainFraction = 0.0F;
            }
            if (clockValue >= 0L) {
                clockFraction = (float) clockValue / totalValue;
            } else {
                clockFraction = 0.0F;
            }
            if (fillValue >= 0L) {
                fillFraction = (float) fillValue / totalValue;
            } else {
                fillFraction = 0.0F;
            }
        }
        boolean created;
        // A null arcBounds marks the first call, when every drawing object is created together.
        if (arcBounds != null) {
            created = false;
        } else {
            // Flag 5 is ANTI_ALIAS_FLAG | DITHER_FLAG. The copies below inherit the STROKE style,
            // and only the background is switched to FILL.
            mainColorPaint = new Paint(5);
            mainColorPaint.setStyle(Paint.Style.STROKE);
            clockColorPaint = new Paint(mainColorPaint);
            fillColorPaint = new Paint(mainColorPaint);
            backgroundPaint = new Paint(mainColorPaint);
            backgroundPaint.setStyle(Paint.Style.FILL);
            primaryText = new TextPaint(1);
            primaryText.setTextAlign(Paint.Align.CENTER);
            primaryText.setTypeface(Typeface.create("sans-serif-light", 0));
            secondaryText = new TextPaint(primaryText);
            secondaryText.setTypeface(Typeface.create("sans-serif-condensed", 0));
            innerTextPaint = new TextPaint(secondaryText);
            textBounds = new Rect();
            arcBounds = new RectF();
            canvas = new Canvas();
            gapWidth = DisplayUtil.dpToPx(1);
            tickWidth = DisplayUtil.dpToPx(2);
            arcPath = new Path();
            created = true;
        }
        float oldRingWidth = ringWidth;
        CircleWidgetConfig config = settings;
        float mainRatio = config.outlineWidth;
        float clockRatio = config.clockWidth;
        float fillRatio = config.fillWidth;
        // The side is clamped to 1dp..150dp. At a density of 2, a requested 400px becomes 300px.
        float sizeF = Math.min(Math.max(size, DisplayUtil.dpToPxRounded(1)), DisplayUtil.dpToPxRounded(150));
        // Stroke widths are 14% of the side, times each configured ratio, and at least 1px. A
        // 200px side with ratio 0.5 gives 28 * 0.5 = 14px.
        float strokeBase = 0.14F * sizeF;
        mainColorPaint.setStrokeWidth(Math.max(1.0F, mainRatio * strokeBase));
        clockColorPaint.setStrokeWidth(Math.max(1.0F, clockRatio * strokeBase));
        fillColorPaint.setStrokeWidth(Math.max(1.0F, fillRatio * strokeBase));
        ringWidth = Math.max(fillColorPaint.getStrokeWidth(), Math.max(mainColorPaint.getStrokeWidth(), clockColorPaint.getStrokeWidth()));
        boolean ringChanged = oldRingWidth != ringWidth;
        mainColorPaint.setColor(config.outlineColor);
        clockColorPaint.setColor(config.clockColor);
        fillColorPaint.setColor(config.fillColor);
        backgroundPaint.setColor(config.innerBgColor);
        primaryText.setColor(config.innerTextColor);
        secondaryText.setColor(config.innerTextColor);
        innerTextPaint.setColor(config.innerTextColor);
        // Bitmap side is clamped between 1dp and 150dp.
        int minSize = DisplayUtil.dpToPxRounded(1);
        int bitmapSize = DisplayUtil.dpToPxRounded(150);
        // Same clamp as sizeF, done in ints, so the bitmap side matches the geometry computed from
        // sizeF.
        if (size >= minSize) {
            minSize = size;
        }
        if (minSize <= bitmapSize) {
            bitmapSize = minSize;
        }
        Reference<Bitmap> reference = weakBmp;
        Bitmap bitmap;
        // A cached bitmap is kept only when its width equals the new side. Otherwise it is
        // recycled, so a bitmap from an earlier call must not be used after the size changes.
        reuse: {
            if (reference != null) {
                bitmap = reference.get();
                if (bitmap != null) {
                    if (bitmap.getWidth() == bitmapSize) {
                        break reuse;
                    }
                    bitmap.recycle();
                }
                weakBmp.clear();
            }
            bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
            weakBmp = new WeakReference<>(bitmap);
        }
        // Pulling the radius in by half the widest stroke keeps every arc inside the bitmap. A
        // 200px side with a 14px ring gives centre 100 and radius 93, so the outer stroke edge
        // lands at 100.
        float center = sizeF / 2.0F;
        float radius = center - ringWidth / 2.0F;
        canvas.setBitmap(bitmap);
        // Clears whatever a reused bitmap held from the last render.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (backgroundPaint.getAlpha() > 0) {
            canvas.drawCircle(center, center, radius, backgroundPaint);
        }
        int alpha = fillColorPaint.getAlpha();
        // 270 degrees is the top of the circle. The fill arc starts there, and the main and clock
        // arcs both begin where it ends, so the clock arc is painted over the main one.
        float startAngle = 270.0F;
        if (alpha > 0 && fillFraction > 0.0F) {
            float sweep = fillFraction * 360.0F;
            drawArc(center, radius, 270.0F, sweep, fillColorPaint);
            if (markedArc == 2) {
                float strokeWidth = fillColorPaint.getStrokeWidth();
                fillColorPaint.setStrokeWidth(tickWidth);
                // The tick sits inside the arc: half the arc stroke, one gap and half the tick
                // width inward from the ring radius.
                drawArc(center, radius - strokeWidth / 2.0F - gapWidth - tickWidth / 2.0F, 270.0F, sweep, fillColorPaint);
                fillColorPaint.setStrokeWidth(strokeWidth);
            }
            // Wraps the next start angle. For example, a fill fraction of 0.25 gives 270 + 90 =
            // 360, which wraps to 0.
            startAngle = (270.0F + sweep) % 360.0F;
        }
        if (mainColorPaint.getAlpha() > 0 && mainFraction > 0.0F) {
            float sweep = mainFraction * 360.0F;
            drawArc(center, radius, startAngle, sweep, mainColorPaint);
            if (markedArc == 0) {
                // Main and clock share a start angle, so their ticks are offset by the wider of
                // the two strokes to clear both.
                float maxStroke = Math.max(mainColorPaint.getStrokeWidth(), clockColorPaint.getStrokeWidth());
                float strokeWidth = mainColorPaint.getStrokeWidth();
                mainColorPaint.setStrokeWidth(tickWidth);
                drawArc(center, radius - maxStroke / 2.0F - gapWidth - tickWidth / 2.0F, startAngle, sweep, mainColorPaint);
                mainColorPaint.setStrokeWidth(strokeWidth);
            }
        }
        if (clockColorPaint.getAlpha() > 0 && clockFraction > 0.0F) {
            float sweep = 360.0F * clockFraction;
            drawArc(center, radius, startAngle, sweep, clockColorPaint);
            if (markedArc == 1) {
                float maxStroke = Math.max(mainColorPaint.getStrokeWidth(), clockColorPaint.getStrokeWidth());
                float strokeWidth = clockColorPaint.getStrokeWidth();
                clockColorPaint.setStrokeWidth(tickWidth);
                drawArc(center, radius - maxStroke / 2.0F - gapWidth - tickWidth / 2.0F, startAngle, sweep, clockColorPaint);
                clockColorPaint.setStrokeWidth(strokeWidth);
            }
        }
        // Text measuring is costly, so it runs only on the first call or after the side or ring
        // width changes.
        if (sizeChanged || created || ringChanged) {
            // Text must fit within the inner radius, minus 3dp of margin. The result is truncated
            // to whole pixels.
            int textRadius = (int) (sizeF / 2.0F - ringWidth - DisplayUtil.dpToPx(3));
            float minTextSize = DisplayUtil.dpToPx(8);
            primaryText.setTextSize(512.0F);
            primaryText.getTextBounds("1888.8", 0, 6, textBounds);
            // Measuring at 512px and scaling linearly makes the sample's width equal the inner
            // diameter. For example, radius 70 and a measured width of 1600 give 512 * 140 / 1600
            // = 44.8.
            float textSize = primaryText.getTextSize() * (textRadius + textRadius) / textBounds.width();
            primaryText.setTextSize(textSize);
            // Shrink the text until the sample's diagonal fits inside the ring.
            while (true) {
                primaryText.getTextBounds("1888.8", 0, 6, textBounds);
                float width = textBounds.width();
                float height = textBounds.height();
                // The loop stops once the sample's diagonal squared is below the diameter squared,
                // (2r)^2. Otherwise it shrinks by 0.5px at a time, down to an 8dp floor.
                if (height * height + width * width < textRadius * 4 * textRadius) {
                    break;
                }
                float smallerSize = primaryText.getTextSize() - 0.5F;
                if (smallerSize < minTextSize) {
                    break;
                }
                primaryText.setTextSize(smallerSize);
            }
            float primarySize = primaryText.getTextSize();
            // The unit uses 65% and the arc caption 50% of the number's size.
            secondaryText.setTextSize(0.65F * primarySize);
            innerTextPaint.setTextSize(primarySize * 0.5F);
        }
        if (primaryText.getAlpha() != 0 && !TextUtils.isEmpty(centerText)) {
            // Splits at the last digit, so "12.5GB" becomes number "12.5" and unit "GB". Text with
            // no digit is drawn whole as the number, with an empty unit.
            int lastDigit = centerText.length() - 1;
            while (true) {
                if (lastDigit < 0) {
                    lastDigit = -1;
                    break;
                }
                if (Character.isDigit(centerText.charAt(lastDigit))) {
                    break;
                }
                lastDigit--;
            }
            String number = lastDigit < 0 ? centerText : centerText.substring(0, lastDigit + 1);
            String unit = lastDigit < 0 ? "" : centerText.substring(lastDigit + 1);
            float descent = primaryText.descent();
            float textHeight = -(primaryText.ascent() + descent);
            // ascent is negative, so half of -(ascent + descent) added to the centre puts the
            // glyphs' middle on the centre line.
            float baseline = textHeight / 2.0F + center;
            canvas.drawText(number, center, baseline, primaryText);
            float unitDescent = secondaryText.descent();
            float unitHeight = -(secondaryText.ascent() + unitDescent);
            // The unit goes below the number: one unit-text height plus 5dp further down.
            canvas.drawText(unit, center, DisplayUtil.dpToPx(5) + (baseline + unitHeight), secondaryText);
        }
        if (innerTextPaint.getAlpha() != 0 && !TextUtils.isEmpty(arcText)) {
            float descent = innerTextPaint.descent();
            float textHeight = -(innerTextPaint.ascent() + descent);
            float innerEdge = center - ringWidth;
            float gap = gapWidth;
            // The caption circle sits inside the ring, two gaps, the tick width and one text
            // height, so the caption clears the tick arc.
            float pathRadius = innerEdge - gap - tickWidth - gap - textHeight;
            arcPath.reset();
            RectF rectF = arcBounds;
            rectF.left = rectF.top = center - pathRadius;
            rectF.right = rectF.bottom = center + pathRadius;
            // Starting at 180 degrees and sweeping 180 follows the top half from left to right, so
            // the caption reads upright across the top.
            arcPath.addArc(rectF, 180.0F, 180.0F);
            canvas.drawTextOnPath(arcText, arcPath, 0.0F, 0.0F, innerTextPaint);
        }
        // Detaches the bitmap so the reused canvas does not keep drawing into the returned image.
        canvas.setBitmap(null);
        return bitmap;
    }
}
