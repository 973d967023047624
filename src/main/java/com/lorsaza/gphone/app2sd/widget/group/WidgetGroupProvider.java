/*
 * Receives the system's widget callbacks for the group widget and hands each one to a coroutine
 * class through BroadcastReceiverExKt helpers: deletion clears preferences, restore remaps ids,
 * and update redraws. WidgetUpdater holds the shared steps. updateWidget turns a widget's stored
 * WidgetGroupSettings into RemoteViews with a click intent, colors and a title. getWidgetIds lists
 * this provider's placed widgets for the restore path.
 */
package com.lorsaza.gphone.app2sd.widget.group;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RemoteViews;

import com.lorsaza.gphone.app2sd.R;

import unnamed.AppDispatchers;
import unnamed.BaseApplication;
import unnamed.BroadcastReceiverExKt;
import unnamed.CoreApp;
import unnamed.CoroutineUtils;
import unnamed.LaunchFlowActivity;
import unnamed.PendingIntentHelper;

public final class WidgetGroupProvider extends AppWidgetProvider {

    public static final int UNUSED_INDEX = 0;

    // Called when one or more widgets are removed from the home screen
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // The coroutine keeps the application context rather than the receiver's callback context.
        final Context applicationContext = context.getApplicationContext();
        BroadcastReceiverExKt.launchGoAsync(this, new DeleteWidgetsCoroutine(appWidgetIds,applicationContext,null));
    }

    @Override
    public void onRestored(final Context context, int[] oldWidgetIds,
                           int[] newWidgetIds) {
        final Context applicationContext = context.getApplicationContext();
        // Only restore names a dispatcher explicitly, and only restore carries both the
        // application context and the receiver's context.
        BroadcastReceiverExKt.goAsync(this, AppDispatchers.io, new RestoreWidgetsCoroutine(applicationContext,oldWidgetIds,newWidgetIds,context,null));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // This gets called when adding a widget, resizing, and by the system to update
        final Context applicationContext = context.getApplicationContext();
        BroadcastReceiverExKt.launchGoAsync(this, new UpdateWidgetsCoroutine(appWidgetManager,applicationContext,null,appWidgetIds));
    }

    public static final class WidgetUpdater {
        public static final void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                        int widgetId) {
            // load fills defaults for missing keys, so a widget without saved settings still
            // draws.
            final WidgetGroupSettings settings = WidgetGroupSettings.SettingsStore.load(context, widgetId);

            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_group);
            final Intent intent = new Intent(context, ((CoreApp) BaseApplication.getInstance()).getEntryClass());
            // The extras carry screen id 1, with the group id under "gi" and the flags under "fo".
            intent.putExtra(LaunchFlowActivity.EXTRA_SCREEN_ID, 1);
            intent.putExtra("gi", settings.groupId);
            intent.putExtra("fo", settings.flags);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Intent extras are ignored when PendingIntents are matched, so putting the intent's
            // own URI form in its data makes each widget's intent distinct. Without it,
            // FLAG_UPDATE_CURRENT would leave every widget sharing one PendingIntent that holds
            // the extras of whichever widget was drawn last.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            remoteViews.setOnClickPendingIntent(R.id.main, PendingIntentHelper.getActivity(context, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            // The alpha byte and the color are applied separately: for 0x80FF0000 the image alpha
            // becomes 0x80 (128), and the filter uses the color passed through withAlpha with
            // 0xff.
            int backgroundColor = settings.backgroundColor;
            remoteViews.setInt(R.id.background, "setImageAlpha", Color.alpha(backgroundColor));
            remoteViews.setInt(R.id.background, "setColorFilter", CoroutineUtils.withAlpha(backgroundColor, 0xff));
            final int textColor = settings.textColor;
            remoteViews.setInt(R.id.resume_icon, "setImageAlpha", Color.alpha(textColor));
            remoteViews.setInt(R.id.resume_icon, "setColorFilter", CoroutineUtils.withAlpha(textColor, 0xff));
            remoteViews.setTextViewText(R.id.action, settings.title);

            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }

        /**
         * Returns null rather than an empty array both when there are no widgets and when the
         * lookup throws, so callers must check for null.
         */
        public static int[] getWidgetIds(Context context) {
            int[] widgetIDs = null;
            try {
                widgetIDs = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetGroupProvider.class));
            } catch (Exception ignored) {
            }
            return widgetIDs == null || widgetIDs.length == 0 ? null : widgetIDs;
        }
    }
}
