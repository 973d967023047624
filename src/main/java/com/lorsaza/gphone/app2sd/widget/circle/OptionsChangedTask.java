/*
 * Stores a widget's new size bounds after the host resizes it, then redraws that widget with final
 * values.
 */
package com.lorsaza.gphone.app2sd.widget.circle;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import unnamed.CircleWidgetConfig;

final class OptionsChangedTask implements Runnable {

	private final int appWidgetId;
	private final Bundle newOptions;
	private final Context appContext;
	private final AppWidgetManager appWidgetManager;

	OptionsChangedTask(int appWidgetId, Bundle newOptions, Context appContext2, AppWidgetManager appWidgetManager2) {
		this.appWidgetId = appWidgetId;
		this.newOptions = newOptions;
		this.appContext = appContext2;
		this.appWidgetManager = appWidgetManager2;
	}

	@Override
	public void run() {
		// A missing options bundle leaves the stored sizes and the drawn picture as they were.
		if (null == newOptions) {
			return;
		}

		CircleWidgetConfig config = CircleWidgetConfig.load(appContext, appWidgetId, 1);
		// Copies the four bounds the host reports, in dp; updateWidget later picks a width and
		// height pair by orientation.
		config.minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		config.maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
		config.minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
		config.maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
		// Saving must come first: updateWidget reloads the config by id instead of taking this
		// object.
		config.save(appContext);
		WidgetCircleProvider.updateWidget(appContext, appWidgetManager, appWidgetId, true);
	}
}
