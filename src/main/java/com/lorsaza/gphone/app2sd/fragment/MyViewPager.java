/*
 * A ViewPager whose swiping can be turned off with swipeEnabled. When it is off, touch events are
 * neither intercepted nor handled.
 */
package com.lorsaza.gphone.app2sd.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
	public boolean swipeEnabled = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		if (swipeEnabled) {
			// An IllegalArgumentException from the parent's intercept is swallowed, and the event
			// counts as not intercepted.
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
			}
		}
		return false;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		if (swipeEnabled) {
			return super.onTouchEvent(ev);
		}
		return false;
	}
}
