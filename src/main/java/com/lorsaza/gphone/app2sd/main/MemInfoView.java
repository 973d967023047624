/*
 * Text view that shows a memory or storage usage label and paints a bar behind the text, sized to
 * the used share, total minus available. setUsage stores the totals, builds the label and sets it
 * as the text. onDraw draws the bar from the stored totals, mirrored for right-to-left layouts,
 * and then draws the text over it.
 */
package com.lorsaza.gphone.app2sd.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import java.util.Locale;

import unnamed.FormatUtils;

public final class MemInfoView extends AppCompatTextView {

    /**
     * Both values use the same unit; a total of 0 means no bar is drawn.
     */
    public long total, available;
    public String label;
    public final Drawable barDrawable;

    public MemInfoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        int[] attrsArray = { 2130968605 };

        // Reads one theme attribute into the bar drawable and recycles the array right away, as a
        // TypedArray requires.
        final var ta = context.getTheme().obtainStyledAttributes(attrsArray);
        barDrawable = ta.getDrawable(0);
        ta.recycle();
        // Starts with no bar and empty text.
        setUsage(0, "", 0);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        boolean rtl = ViewCompat.getLayoutDirection(this)
                == ViewCompat.LAYOUT_DIRECTION_RTL;
        int w = getWidth();
        int h = getHeight();
        if (total > 0) {
            // e is the used width in pixels: with w=200, total=8 and available=2,
            // round(0.25*200)=50, so e=150. The min clamps an available value above total to w,
            // which gives e=0 and no bar.
            int e = w - Math.min(w, Math.round(1.0f * available / total * w));
            if (e > 0) {
                if (rtl) {
                    canvas.save();
                    // Mirroring maps x to -x, so the clip [-w, -w+e] lands on [w-e, w] and the bar
                    // fills from the right edge.
                    canvas.scale(-1.0f, 1.0f);
                    barDrawable.setBounds(-w, 0, 0, h);
                    canvas.clipRect(-w, 0, -w + e, h);
                    barDrawable.draw(canvas);
                } else {
                    canvas.save();
                    barDrawable.setBounds(0, 0, w, h);
                    canvas.clipRect(0, 0, e, h);
                }
                barDrawable.draw(canvas);
                canvas.restore();
            }
        }
        // The text is drawn after the bar so it sits on top.
        super.onDraw(canvas);
    }

    public final void setUsage(long ttl, String postFix, long avail) {
        final var res = getResources();

        if (ttl > 0) {
            total = ttl;
            available = avail;
            try {
                // The percentage uses Locale.US, so 2 available of 8 total prints "(25.0%)" with a
                // dot; if the resource string fails to format, the fixed English layout below is
                // used.
                label = res.getString(2131886512, FormatUtils.formatFileSize(total, 2, true, false)
                        , String.format(Locale.US, "%s (%.1f%%)"
                            , FormatUtils.formatFileSize(available, 2, true, false)
                            , (float) available / total * 100.0f),
                        postFix);
            } catch (Exception e) {
                label = String.format(Locale.US, "Total:%1$s    Avail:%2$s%3$s"
                        , FormatUtils.formatFileSize(total, 2, true, false)
                        , String.format(Locale.US, "%s (%.1f%%)"
                                , FormatUtils.formatFileSize(available, 2, true, false)
                                , (float) available / total * 100.0f)
                        , postFix);
            }
        } else {
            // A non-positive total resets both values, which hides the bar, and shows only
            // postFix.
            available = total = 0;
            label = postFix;
        }
        setText(label);
    }
}
