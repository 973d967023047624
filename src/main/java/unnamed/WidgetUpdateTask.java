package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.lorsaza.gphone.app2sd.widget.circle.WidgetCircleProvider;

/**
 * Redraws one circle widget with its saved settings and the storage it shows.
 */
public final class WidgetUpdateTask implements Runnable {
    public final Context context;
    public final AppWidgetManager manager;
    public final int widgetId;

    public WidgetUpdateTask(Context context, AppWidgetManager manager, int widgetId) {
        this.context = context;
        this.manager = manager;
        this.widgetId = widgetId;
    }

    @Override
    public final void run() {
        WidgetCircleProvider.updateWidget(context, manager, widgetId, true);
    }
}
