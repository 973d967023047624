package com.lorsaza.gphone.base.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose image is tinted with the colour that tint gives for the view's current
 * state; without a tint the image keeps its colours.
 */
public class blTintImageView extends AppCompatImageView {
	public ColorStateList tint;

	public blTintImageView(Context context) {
		super(context);
	}

	public blTintImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (tint != null) {
			setColorFilter(tint.getColorForState(getDrawableState(), 0));
		}
	}
}
