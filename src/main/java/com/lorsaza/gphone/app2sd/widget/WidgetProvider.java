/*
 * App widget provider. Refresh and clear-finished broadcasts force a new cache size calculation.
 * Status broadcasts redraw every widget in either the pending or the finished state. onUpdate only
 * starts a background calculation; all drawing goes through updateAllWidgets and updateWidget.
 */
package com.lorsaza.gphone.app2sd.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.RemoteViews;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.text.DateFormat;

import unnamed.BaseApplication;
import unnamed.CacheSizeTask;
import unnamed.CoreApp;
import unnamed.FormatUtils;
import unnamed.LogFileManager;
import unnamed.PendingIntentHelper;
import unnamed.StorageUtils;

public class WidgetProvider extends AppWidgetProvider
{
	/**
	 * Created lazily on first use in short time style and shared by all widgets.
	 */
	public static DateFormat timeFormat;

	/**
	 * Builds the full RemoteViews for one widget and pushes it. When calcFinished is false, it
	 * shows the setup prompt and blank extra and time fields.
	 */
	public static void updateWidget(Context ctx, AppWidgetManager mgr, int id, boolean calcFinished) {
		final Resources res = ctx.getResources();
		RemoteViews rv = new RemoteViews(ctx.getPackageName(), R.layout.main_app_widget);
		if (calcFinished)
		{
			final Object[] stats = CacheSizeTask.getStoredSizes(ctx);
			// Every element of the stored array must be a Long, or these casts throw. Only indices
			// 0, 1 and 4 are displayed.
			final long uiLastCalcTime = (Long) stats[0], cache = (Long) stats[1], haveAllSize = (Long) stats[2];
			final long haveAll = (Long) stats[3], havePkgCnt = (Long) stats[4], availAllSize = (Long) stats[5];
			final long availAll = (Long) stats[6];
			// With the ignore_tiny_cache2 preference on (default true), the info text shows
			// stats[4]; otherwise it shows stats[1].
			rv.setTextViewText(R.id.info, FormatUtils.formatFileSize(PrefWnd.PrefsFragment.getPrefs(ctx).getBoolean("ignore_tiny_cache2", true) ? havePkgCnt : cache, 2, true, true));
			rv.setTextViewText(R.id.extra_info, res.getString(R.string.widget_append_info,
					FormatUtils.formatFileSize(StorageUtils.getTotalFreeSpace((CoreApp)BaseApplication.getInstance()), 1, true, true)));
			if (null == timeFormat)
				timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
			rv.setTextViewText(R.id.time, timeFormat.format(uiLastCalcTime));
		}
		else
		{
			rv.setTextViewText(R.id.info, res.getString(R.string.click_to_setup));
			rv.setTextViewText(R.id.extra_info, "");
			rv.setTextViewText(R.id.time, "");
		}
		Intent intent = new Intent(ctx, WidgetMainWnd.class);
		intent.putExtra(WidgetMainWnd.EXTRA_WIDGET_TYPE, 0);
		intent.putExtra(WidgetMainWnd.EXTRA_COMPONENT, (ComponentName) null);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		// Putting the intent's own URI into its data makes intents for different widget ids
		// compare as distinct. Without it, extras alone would not stop one PendingIntent from
		// being reused across widgets.
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		rv.setOnClickPendingIntent(R.id.action, PendingIntentHelper.getActivity(ctx, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		mgr.updateAppWidget(id, rv);
	}

	static public void updateAllWidgets(Context ctx, boolean calcFinished) {
		int[] ids = getWidgetIds(ctx);
		// A null result covers no placed widgets, a lookup failure and a null context alike.
		if (null == ids)
			return;
		LogFileManager.isLogEnabled(ctx, new StringBuilder().append("update ").append(ids.length).append(" widgets, ").append(calcFinished ? "done" : "start").toString());
		// Any exception aborts the rest of the loop, so widgets after a failing one are left
		// unchanged for this round.
		try
		{
			AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
			for (int id : ids)
				updateWidget(ctx, mgr, id, calcFinished);
		}
		catch (Exception ignored)
		{}
	}

	static public int[] getWidgetIds(Context ctx) {
		if (null == ctx)
			return null;
		int[] ids = null;
		try
		{
			ids = AppWidgetManager.getInstance(ctx).getAppWidgetIds(new ComponentName(ctx, WidgetProvider.class));
		}
		catch (Exception ignored)
		{}
		// An empty array is turned into null, so callers need only one check.
		return ids != null && ids.length > 0 ? ids : null;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Broadcasts without an action, context or resources are dropped before any dispatch.
		if (null == intent || null == context || null == context.getResources() || null == intent.getAction())
			return;

		if ("com.lorsaza.gphone.app2sd.widget.ActionRefresh".equals(intent.getAction()))
			CacheSizeTask.forceStartCalc(context);
		else if ("com.lorsaza.gphone.app2sd.ActionClearAppCachesFinished".equals(intent.getAction()))
			CacheSizeTask.forceStartCalc(context);
		else if ("com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated".equals(intent.getAction()))
		{
			// 1 = calculation started, 2 = calculation finished
			final int status = intent.getIntExtra("su", 0);
			if (status == 1)
				WidgetProvider.updateAllWidgets(context, false);
			else if (status == 2)
				WidgetProvider.updateAllWidgets(context, true);
		}
		else
			try
			{
				// Standard widget broadcasts go to the base class, which dispatches them to
				// callbacks such as onUpdate. Its exceptions are swallowed.
				super.onReceive(context, intent);
			}
			catch (Exception ignored)
			{}
	}

	@Override
	public final void onUpdate(Context ctx, AppWidgetManager mgr, int[] appWidgetIds) {
		// The given ids and manager are ignored. Widgets are redrawn later through the status
		// broadcast path.
		CacheSizeTask.startBackgroundCalc(ctx, false, true);
	}
}
