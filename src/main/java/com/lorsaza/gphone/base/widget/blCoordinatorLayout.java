package com.lorsaza.gphone.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The coordinator layout of the app's screens.
 */
public class blCoordinatorLayout extends CoordinatorLayout {

	public blCoordinatorLayout(Context context) {
		super(context);
	}

	public blCoordinatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
