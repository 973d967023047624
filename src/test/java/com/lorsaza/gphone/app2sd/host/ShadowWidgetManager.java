package com.lorsaza.gphone.app2sd.host;

import android.appwidget.AppWidgetManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The launcher's side of AppWidgetManager: a launcher applies the views that a provider pushes on
 * its own main thread, whatever thread the app pushes them from (Robolectric applies them on the
 * caller's, and a list's adapter then has no looper), and a list's data change makes it ask the
 * widget's RemoteViewsService factory again (see Widgets).
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetManager extends ShadowAppWidgetManager {
    @Implementation
    @Override
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        onMain(() -> super.updateAppWidget(appWidgetId, views));
    }

    @Implementation
    protected void notifyAppWidgetViewDataChanged(int appWidgetId, int viewId) {
        onMain(() -> {
            View widget = getViewFor(appWidgetId);
            View list = widget == null ? null : widget.findViewById(viewId);
            if (list instanceof AdapterView && ((AdapterView<?>) list).getAdapter() instanceof Widgets.Rows) {
                ((Widgets.Rows) ((AdapterView<?>) list).getAdapter()).changed();
            }
        });
    }

    private static void onMain(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) work.run();
        else new Handler(Looper.getMainLooper()).post(work);
    }
}
