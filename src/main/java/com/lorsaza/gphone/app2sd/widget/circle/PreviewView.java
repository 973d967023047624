/*
 * Custom view that draws a live preview of the circle widget inside the settings window. It draws
 * nothing until setConfig has supplied both the config and the renderer built from it. onDraw then
 * renders a square bitmap whose side is the smaller of the view's width and height, and centers
 * it.
 */
package com.lorsaza.gphone.app2sd.widget.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CircleWidgetConfig;
import unnamed.FormatUtils;
import unnamed.ProgressIconRenderer;

public class PreviewView extends View {
	public CircleWidgetConfig config;
	public ProgressIconRenderer renderer;
	/**
	 * When true, onDraw shows sample figures instead of the measured ones.
	 */
	public boolean useAuto = true;

	public PreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		if (null == config) {
			return;
		}

		final int width = getWidth();
		final int height = getHeight();
		final int size = Math.min(width, height);

		// The size is zero before layout, so drawing is skipped rather than asking for a
		// zero-sized bitmap.
		if (size <= 0) {
			return;
		}

		config.refreshUsage(getContext());

		final long totalBytes;
		final long usedBytes;
		final long freeBytes;
		final long cacheBytes;
		final String sizeText;

		if (useAuto) {
			// sample values for the preview when no real usage is shown
			totalBytes = config.totalBytes > 0 ? config.totalBytes : 4096l * 1024 * 1024;
			// With the 4096 MiB fallback this gives used 1717986918, cacheBytes 2576980378 (total
			// minus used) and free 1030792151 (40% of that).
			usedBytes = (long) (totalBytes * 0.4);
			cacheBytes = totalBytes - usedBytes;
			freeBytes = (long) (cacheBytes * 0.4);

			// innerStrokeWidth picks which figure is printed: 0 cache, 1 free, 2 used; any other
			// value prints no text.
			switch (config.innerStrokeWidth) {
				case 0:
					sizeText = FormatUtils.formatFileSize(cacheBytes, 1, true, false);
					break;

				case 1:
					sizeText = FormatUtils.formatFileSize(freeBytes, 1, true, false);
					break;

				case 2:
					sizeText = FormatUtils.formatFileSize(usedBytes, 1, true, false);
					break;

				default:
					sizeText = null;
					break;
			}
		}
		else {
			totalBytes = config.totalBytes;
			usedBytes = config.usedBytes;
			freeBytes = config.freeBytes;
			cacheBytes = config.cacheBytes;
			sizeText = config.sizeText;
		}

		// Centers the square: a 300 by 200 view gives size 200, drawn at left 50, top 0.
		canvas.drawBitmap(
				renderer.render(
						cacheBytes,
						freeBytes,
						usedBytes,
						totalBytes,
						config.innerStrokeWidth,
						sizeText,
						config.innerText,
						size),
				(width - size) / 2.0f,
				(height - size) / 2.0f,
				null
		);
	}

	public final void setConfig(final CircleWidgetConfig cfg) {
		config = cfg;
		getContext();
		renderer = new ProgressIconRenderer(cfg);
	}
}
