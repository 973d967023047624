package com.lorsaza.gphone.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view no wider than boundedWidth pixels (0 = no bound).
 */
public class blBoundedTileHorzImageView extends AppCompatImageView {
	public int boundedWidth;

	public blBoundedTileHorzImageView(Context context) {
		super(context);
	}

	public blBoundedTileHorzImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (boundedWidth > 0) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED || width > boundedWidth) {
				widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(boundedWidth, View.MeasureSpec.AT_MOST);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
