/*
 * A tab strip whose touch handling can be turned off. While touchEnabled is false, both touch
 * methods return false without calling the parent. setChildrenEnabled keeps the flag, the strip
 * and each tab view's enabled state in step.
 */
package com.lorsaza.gphone.app2sd.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;

public final class MyPagerSlidingTabStrip extends PagerSlidingTabStrip {
	public boolean touchEnabled = true;

	public MyPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchEnabled) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (touchEnabled) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	public final void setChildrenEnabled(boolean enabled) {
		// Calling it again with the current value does nothing, so the tabs are not touched.
		if (touchEnabled != enabled) {
			touchEnabled = enabled;

			setEnabled(enabled);
			ViewGroup layout = tabsContainer;
			// Each child of the tab container follows the new state, and null children are
			// skipped.
			for (int i = 0, cnt = layout.getChildCount(); i < cnt; ++i) {
				View v = layout.getChildAt(i);
				if (null != v) {
					v.setEnabled(enabled);
				}
			}
		}
	}
}
