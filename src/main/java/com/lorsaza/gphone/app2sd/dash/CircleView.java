/*
 * Draws a storage chart: once chart data with a positive total is set, the renderer builds a
 * square bitmap sized to the view's shorter side, and that bitmap is drawn centered.
 */
package com.lorsaza.gphone.app2sd.dash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CircleWidgetConfig;
import unnamed.ProgressIconRenderer;

public class CircleView extends View {
    public CircleWidgetConfig chartData;
    public ProgressIconRenderer renderer;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Without data, or with a zero total, nothing is drawn; renderer must be set whenever this
        // check passes.
        if (chartData != null && chartData.totalBytes > 0) {
            int w = getWidth();
            int h = getHeight();
            int size = Math.min(w, h);
            // A view that has not been laid out yet has zero width or height and draws nothing.
            if (size <= 0) {
                return;
            }
            Bitmap bmp = renderer.render(chartData.cacheBytes, chartData.freeBytes, chartData.usedBytes, chartData.totalBytes, chartData.innerStrokeWidth, chartData.sizeText, chartData.innerText, size);
            // Example: a 300 by 200 view gives size 200, drawn at x 50, y 0.
            canvas.drawBitmap(bmp, (float) (w - size) / 2, (float) (h - size) / 2, (Paint) null);
        }
    }
}
