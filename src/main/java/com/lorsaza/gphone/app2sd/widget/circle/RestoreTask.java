/*
 * Moves stored widget settings from the ids a backup held to the ids the host assigned on restore.
 * It then marks every current circle widget as restored and redraws it. Any throwable ends the
 * task quietly.
 */
package com.lorsaza.gphone.app2sd.widget.circle;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import unnamed.CircleWidgetConfig;
import unnamed.LogFileManager;

final class RestoreTask implements Runnable {

	private final int[] newWidgetIds;
	private final int[] oldWidgetIds;
	private final Context appContext;


	RestoreTask(Context appContext, int[] oldWidgetIds, int[] newWidgetIds) {
		this.appContext = appContext;
		this.oldWidgetIds = oldWidgetIds;
		this.newWidgetIds = newWidgetIds;
	}

	@Override
	public void run() {
		final Context context = appContext;
		try {
			CircleWidgetConfig.applyForIds(context, oldWidgetIds, newWidgetIds);
			final int[] ids = WidgetCircleProvider.getWidgetIds(context);

			if (ids != null && ids.length > 0) {
				final AppWidgetManager wm = AppWidgetManager.getInstance(context);
				final Bundle un = new Bundle();
				// OPTION_APPWIDGET_RESTORE_COMPLETED tells the host the provider has handled the
				// restored widgets; the same bundle goes to every id before any redraw.
				un.putBoolean(AppWidgetManager.OPTION_APPWIDGET_RESTORE_COMPLETED, true);

				for (int id : ids) {
					wm.updateAppWidgetOptions(id, un);
				}

				for (int id : ids) {
					WidgetCircleProvider.updateWidget(context, wm, id, true);
					LogFileManager.isLogEnabled(context, "widget #" + id + " settings restored");
				}
			}
		} catch (Throwable e) {
			// just for sure
		}
	}
}
