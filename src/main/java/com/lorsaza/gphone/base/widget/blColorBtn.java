package com.lorsaza.gphone.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * A button that shows a colour as a round swatch with a grey rim; color is the colour shown.
 */
public class blColorBtn extends AppCompatImageButton {
	public int color;
	public GradientDrawable swatch;

	public blColorBtn(Context context) {
		super(context);
	}

	public blColorBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Makes the swatch; call once before the button is shown. */
	public final void init() {
		float density = getResources().getDisplayMetrics().density;
		swatch = new GradientDrawable();
		swatch.setShape(GradientDrawable.OVAL);
		swatch.setSize(Math.round(24 * density), Math.round(24 * density));
		swatch.setStroke(Math.max(1, Math.round(density)), Color.GRAY);
		swatch.setColor(color);
		setImageDrawable(swatch);
	}

	public final void setColor(int color) {
		this.color = color;
		if (swatch != null) {
			swatch.setColor(color);
			invalidate();
		}
	}
}
