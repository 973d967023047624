/*
 * Redraws every circle widget with final values, done set to true, after a storage media
 * broadcast.
 */
package com.lorsaza.gphone.app2sd.widget.circle;

import android.content.Context;

final class MediaRefreshTask implements Runnable {

	private final Context appContext;

	MediaRefreshTask(Context appContext) {
		this.appContext = appContext;
	}

	@Override
	public void run() {
		WidgetCircleProvider.updateAll(appContext, true);
	}

}
