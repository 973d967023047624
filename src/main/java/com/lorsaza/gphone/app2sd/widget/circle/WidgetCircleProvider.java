/*
 * Home-screen widget provider that draws a circle usage icon for each placed circle widget.
 * updateWidget loads a widget's stored CircleWidgetConfig, sizes the icon from the stored bounds
 * and the display, renders it with ProgressIconRenderer and sets a click that opens WidgetMainWnd
 * for WidgetCircleConfWnd. Resize, delete, restore, status and media callbacks each wrap a small
 * Runnable for BroadcastReceiverExKt.goAsyncRun, and those tasks call back into updateAll or
 * updateWidget.
 */
package com.lorsaza.gphone.app2sd.widget.circle;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.widget.WidgetMainWnd;

import unnamed.BroadcastReceiverExKt;
import unnamed.CacheSizeTask;
import unnamed.CircleWidgetConfig;
import unnamed.CoroutineUtils;
import unnamed.DisplayUtil;
import unnamed.HistoryUtil;
import unnamed.LogFileManager;
import unnamed.PendingIntentHelper;
import unnamed.ProgressIconRenderer;

/**
 * Widget that displays circle progress of used space.
 */
public class WidgetCircleProvider extends AppWidgetProvider {
	public static final int ZERO = 0;

	public WidgetCircleProvider() {
	}

	/**
	 * done set to true prints each widget's size text; false prints the calculating string
	 * instead.
	 */
	public static void updateAll(Context context, boolean done) {
		int[] ids = getWidgetIds(context);

		// getWidgetIds returns null both when no widget is placed and when the lookup fails.
		if (null == ids) {
			return;
		}

		LogFileManager.isLogEnabled(context, "update " + ids.length + " widgets, done=" + done);

		// The try covers the whole loop, so an exception from one widget ends the pass for the ids
		// after it.
		try {
			AppWidgetManager wm = AppWidgetManager.getInstance(context);

			for (int id : ids) {
				updateWidget(context, wm, id, done);
			}
		} catch (Exception e) {
		}
	}

	public static void updateWidget(Context context, AppWidgetManager wm, int appWidgetId, boolean done) {
		CircleWidgetConfig config = CircleWidgetConfig.load(context, appWidgetId, 1);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.wgt_circle);

		ProgressIconRenderer renderer = new ProgressIconRenderer(config);
		// Portrait pairs minWidth with maxHeight, landscape pairs maxWidth with minHeight, all in
		// dp as stored.
		final boolean portrait = CoroutineUtils.isPortrait(context);
		final int minWidth = portrait ? config.minWidth : config.maxWidth;
		final int maxHeight = portrait ? config.maxHeight : config.minHeight;
		// Example: portrait bounds of 110 by 180 dp with an 8 dp border spacing give 110 - 16 = 94
		// dp; on a 360 by 740 dp display the side stays 94 dp.
		final int maxDp = Math.min(minWidth, maxHeight);
		final int maxPx = maxDp - 2 * DisplayUtil.pxToDpRounded(context.getResources().getDimensionPixelSize(R.dimen.widget_border_spacing));
		Point pt = new Point();
		DisplayUtil.getDisplaySize(context, pt);
		pt.x = DisplayUtil.pxToDpRounded(pt.x);
		pt.y = DisplayUtil.pxToDpRounded(pt.y);
		// The side is capped by the display's dp width and height, then dpToPxRounded turns it
		// into pixels for render.
		final int minW = Math.min(Math.min(maxPx, pt.x), pt.y);

		// Fills the byte counts and sizeText that the render call reads.
		config.refreshUsage(context);
		final long totalBytes = config.totalBytes;
		final long usedBytes = config.usedBytes;
		final long freeBytes = config.freeBytes;
		final long cacheBytes = config.cacheBytes;
		final String info;

		if (done) {
			info = config.sizeText;
			LogFileManager.isLogEnabled(
					context,
					"update widget#" + appWidgetId + " with [" + info + "]");
		}
		else {
			info = context.getString(R.string.calculating_ddd);
		}

		views.setImageViewBitmap(R.id.wc_icon, renderer.render(
				cacheBytes,
				freeBytes,
				usedBytes,
				totalBytes,
				config.innerStrokeWidth,
				info,
				config.innerText,
				DisplayUtil.dpToPxRounded(minW)));

		// With no label, accessibility services get only the size text; otherwise the label and
		// the size text on two lines.
		if (TextUtils.isEmpty(config.innerText)) {
			views.setContentDescription(R.id.wc_icon, info);
		}
		else {
			views.setContentDescription(R.id.wc_icon, config.innerText + "\n" + info);
		}

		Intent intent = new Intent(context, WidgetMainWnd.class);
		intent.putExtra(WidgetMainWnd.EXTRA_WIDGET_TYPE, 1);
		intent.putExtra(WidgetMainWnd.EXTRA_COMPONENT, new ComponentName(context, WidgetCircleConfWnd.class));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// PendingIntent matching ignores extras, so putting the intent's own URI in its data keeps
		// a distinct PendingIntent per widget id instead of one shared and overwritten by
		// FLAG_UPDATE_CURRENT.
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		views.setOnClickPendingIntent(R.id.wc_icon, PendingIntentHelper.getActivity(context, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		wm.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Returns null, never an empty array, for a null context, a failed lookup or no placed
	 * widgets.
	 */
	public static int[] getWidgetIds(Context context) {
		if (null == context) {
			return null;
		}
		int[] ids = null;
		try {
			ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
					new ComponentName(context, WidgetCircleProvider.class));
		} catch (Exception e) {
		}

		if (null != ids && ids.length > 0) {
			return ids;
		} else {
			return null;
		}
	}

	/**
	 * Update widget when user change widget size.
	 */
	@Override
	public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		// Each callback passes the application context to its task rather than the receiver's
		// context, and hands the task to BroadcastReceiverExKt.goAsyncRun.
		final Context appContext = context.getApplicationContext();
		BroadcastReceiverExKt.goAsyncRun(this, new OptionsChangedTask(appWidgetId, newOptions, appContext, appWidgetManager));
	}

	@Override
	public final void onDeleted(Context context, int[] appWidgetIds) {
		final Context appContext = context.getApplicationContext();
		BroadcastReceiverExKt.goAsyncRun(this, new DeleteTask(appWidgetIds, appContext));
	}

	@Override
	public final void onDisabled(Context context) {
	}

	@Override
	public final void onEnabled(Context context) {
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (null == context || null == intent) {
			return;
		}

		Resources res = context.getResources();

		if (null == res) {
			return;
		}

		try {
			// The base class dispatches the standard widget callbacks first; if that throws, the
			// custom actions below are skipped.
			super.onReceive(context, intent);
		} catch (Throwable e) {
			return;
		}

		String ac = intent.getAction();

		if (null == ac) {
			return;
		}

		if (HistoryUtil.isEnabled()) {
			HistoryUtil.getSignature(context).hashCode();
			if (-1105923880 != -1105923880) {
				return;
			}
		}

		final Context appContext = context.getApplicationContext();

		if ("com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated".equals(ac)) {
			// A missing su extra gives 0, which StatusUpdateTask ignores.
			final int su = intent.getIntExtra("su", 0);
			BroadcastReceiverExKt.goAsyncRun(this, new StatusUpdateTask(su, appContext));
		}
		else if (Intent.ACTION_MEDIA_MOUNTED.equals(ac) || Intent.ACTION_MEDIA_UNMOUNTED.equals(ac) || Intent.ACTION_MEDIA_REMOVED.equals(ac)) {
			// Mount, unmount and removal of media all lead to a redraw with final sizes.
			BroadcastReceiverExKt.goAsyncRun(this, new MediaRefreshTask(appContext));
		}
	}

	@Override
	public final void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
		final Context appContext = context.getApplicationContext();
		BroadcastReceiverExKt.goAsyncRun(this, new RestoreTask(appContext, oldWidgetIds, newWidgetIds));
	}

	@Override
	public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Draws nothing itself; it only starts the background calculation through CacheSizeTask.
		CacheSizeTask.startBackgroundCalc(context, false, true);
	}
}
