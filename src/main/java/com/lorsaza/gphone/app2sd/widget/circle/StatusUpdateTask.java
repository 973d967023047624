/*
 * Maps a status code to a redraw of all circle widgets: 1 shows the calculating text, 2 shows
 * final sizes, and other codes do nothing.
 */
package com.lorsaza.gphone.app2sd.widget.circle;

import android.content.Context;

final class StatusUpdateTask implements Runnable {

	private final int statusCode;
	private final Context appContext;

	StatusUpdateTask(int statusCode, Context appContext2) {
		this.statusCode = statusCode;
		this.appContext = appContext2;
	}


	@Override
	public void run() {
		if (1 == statusCode) {
			WidgetCircleProvider.updateAll(appContext, false);
		}
		else if (2 == statusCode) {
			WidgetCircleProvider.updateAll(appContext, true);
		}
	}
}
