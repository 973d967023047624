package com.lorsaza.gphone.base.appdrawer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The drawer layout of the app's drawer windows.
 */
public class blBaseDrawerLayout extends DrawerLayout {

	public blBaseDrawerLayout(Context context) {
		super(context);
	}

	public blBaseDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
