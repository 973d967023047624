/*
 * Clears the stored circle-widget settings of each deleted widget id, away from the broadcast
 * callback: each id's config is loaded and then removed.
 */
package com.lorsaza.gphone.app2sd.widget.circle;

import android.content.Context;

import unnamed.CircleWidgetConfig;

final class DeleteTask implements Runnable {

	private final int[] appWidgetIds;
	private final Context appContext;

	public DeleteTask(int[] appWidgetIds2, Context appContext2) {
		this.appWidgetIds = appWidgetIds2;
		this.appContext = appContext2;
	}


	@Override
	public void run() {
		// An empty id array does nothing.
		for (int appWidgetId : appWidgetIds) {
			CircleWidgetConfig config = CircleWidgetConfig.load(appContext, appWidgetId, 1);
			config.remove(appContext);
		}
	}
}
