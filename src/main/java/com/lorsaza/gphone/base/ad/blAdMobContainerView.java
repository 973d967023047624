package com.lorsaza.gphone.base.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of a banner ad. Here no ad service is present, so the container stays empty.
 */
public class blAdMobContainerView extends FrameLayout {

	public blAdMobContainerView(Context context) {
		super(context);
	}

	public blAdMobContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
