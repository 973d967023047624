package com.lorsaza.gphone.app2sd.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The launcher's and the system's part for the app's home-screen widgets and its quick-settings
 * tile. A widget is placed as a launcher does: an id is bound to the provider (with the widget's
 * size in dp as its options) and the provider gets APPWIDGET_ENABLED (for its first widget) and
 * APPWIDGET_UPDATE. Its views are the RemoteViews last pushed, applied and laid out at that size;
 * a list in them gets its rows from the RemoteViewsService's factory, as the system asks it.
 * The tile's service is created, added and listened to, then tapped.
 */
final class Widgets {
    private final Context context;
    private final Screen screen;
    private final Map<Integer, int[]> sizes = new LinkedHashMap<>();
    private final Map<Integer, String> providers = new LinkedHashMap<>();
    private int nextId = 1;
    private TileService tile;
    private Intent shortcut;
    private String shortcutName;

    Widgets(Context context, Screen screen) {
        this.context = context;
        this.screen = screen;
    }

    /**
     * Places a widget of the provider named by class, at {@code CLASS@WxH} dp (default 160x44);
     * its settings window to start, as a launcher does for a provider that names one, else null.
     */
    Intent add(String arg) throws ClassNotFoundException {
        String[] parts = arg.split("@");
        String[] size = (parts.length > 1 ? parts[1] : "160x44").split("x");
        int width = Integer.parseInt(size[0]), height = Integer.parseInt(size[1]);
        ComponentName provider = new ComponentName(context, Class.forName(parts[0]));
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, width);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, height);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, height);
        boolean first = manager.getAppWidgetIds(provider).length == 0;
        if (first) {
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = provider;
            shadowOf(manager).addInstalledProvider(info);
        }
        int id = nextId++;
        manager.bindAppWidgetIdIfAllowed(id, provider, options);
        sizes.put(id, new int[] {width, height});
        providers.put(id, provider.getShortClassName());
        if (first) send(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        return settings(id);
    }

    /** The settings window of placed widget N, as a launcher opens it: the provider's configure activity, given the widget's id. */
    Intent configure(int id) {
        if (!providers.containsKey(id)) throw new IllegalArgumentException("no widget " + id + " is placed");
        Intent settings = settings(id);
        if (settings == null) throw new IllegalArgumentException("widget " + id + " (" + providers.get(id) + ") has no settings window");
        return settings;
    }

    /** The provider's configure activity for widget N, given the widget's id; null when the provider names none. */
    private Intent settings(int id) {
        ComponentName provider = AppWidgetManager.getInstance(context).getAppWidgetInfo(id).provider;
        String configure;
        try {
            ActivityInfo receiver = context.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA);
            XmlResourceParser xml = context.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
            while (xml.next() != XmlResourceParser.START_TAG) { }
            configure = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return configure == null ? null : new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(context, configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    }

    /** Delivers a broadcast to its receiver by class, as the system does for a manifest receiver. */
    private void send(Intent intent) throws ClassNotFoundException {
        try {
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance();
            receiver.setPendingResult(ReflectionHelpers.callStaticMethod(ShadowBroadcastPendingResult.class, "create",
                    ClassParameter.from(int.class, 0), ClassParameter.from(String.class, null),
                    ClassParameter.from(Bundle.class, null), ClassParameter.from(boolean.class, false)));
            receiver.onReceive(context, intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A tap on a view of a placed widget: its click response fires its PendingIntent. TEXT#N is
     * the n-th such view, the widgets taken in the order placed.
     */
    void tap(String textOrId) {
        Matcher nth = Pattern.compile("(.+)#(\\d+)").matcher(textOrId);
        List<View> views = new ArrayList<>();
        for (int id : sizes.keySet()) {
            View view = view(id);
            if (view != null) screen.find(view, nth.matches() ? nth.group(1) : textOrId, views);
        }
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        if (views.size() < n) throw new IllegalArgumentException("no widget view shows " + textOrId);
        View found = views.get(n - 1);
        View row = found;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AbsListView)) row = (View) row.getParent();
        if (row.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            return;
        }
        while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
        found.performClick();
    }

    /** The widget's views as they were last pushed, laid out at its size, a list's rows filled in. */
    private View view(int id) {
        View view = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
        if (view == null) return null;
        fillLists(view);
        float density = context.getResources().getDisplayMetrics().density;
        int[] size = sizes.get(id);
        view.measure(View.MeasureSpec.makeMeasureSpec((int) (size[0] * density), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (size[1] * density), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    /** The system's side of a list widget: binds its RemoteViewsService and serves the factory's rows. */
    private void fillLists(View view) {
        if (view instanceof AbsListView && !(((AbsListView) view).getAdapter() instanceof Rows)) {
            Object remote = ReflectionHelpers.getField(view, "mRemoteAdapter");
            if (remote == null) return;
            Intent intent = ReflectionHelpers.callInstanceMethod(remote, "getRemoteViewsServiceIntent");
            ((AbsListView) view).setAdapter(new Rows(intent));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) fillLists(group.getChildAt(i));
        }
    }

    /** A list widget's rows, as the system's adapter asks the factory for them. */
    final class Rows extends BaseAdapter {
        final RemoteViewsService.RemoteViewsFactory factory;

        @SuppressWarnings("unchecked")
        Rows(Intent intent) {
            try {
                Class<RemoteViewsService> type = (Class<RemoteViewsService>) Class.forName(intent.getComponent().getClassName());
                factory = Robolectric.buildService(type, intent).create().get().onGetViewFactory(intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            factory.onCreate();
            factory.onDataSetChanged();
        }

        /** The app's notifyAppWidgetViewDataChanged: the factory reloads, the list asks again. */
        void changed() {
            factory.onDataSetChanged();
            notifyDataSetChanged();
        }

        @Override public int getCount() { return factory.getCount(); }
        @Override public Object getItem(int position) { return null; }
        @Override public long getItemId(int position) { return factory.getItemId(position); }
        @Override public boolean hasStableIds() { return factory.hasStableIds(); }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RemoteViews row = factory.getViewAt(position);
            row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
            return row.apply(context, parent);
        }
    }

    /** The quick-settings tile: {@code add:CLASS} binds its service, adds it and opens the panel; {@code tap} taps it. */
    void tile(String arg) throws ClassNotFoundException {
        if (arg.startsWith("add:")) {
            @SuppressWarnings("unchecked")
            Class<TileService> type = (Class<TileService>) Class.forName(arg.substring(4));
            tile = Robolectric.buildService(type).create().get();
            tile.onTileAdded();
            tile.onStartListening();
        } else if (arg.equals("tap")) {
            tile.onClick();
        } else {
            throw new IllegalArgumentException("tile:add:CLASS or tile:tap, not tile:" + arg);
        }
    }

    /**
     * A home-screen shortcut: {@code add:CLASS} is the launcher's "add shortcut" list, which starts the app's
     * CREATE_SHORTCUT activity for its result and keeps the shortcut that it hands back; {@code tap} opens it.
     */
    Intent shortcut(String arg) throws ClassNotFoundException {
        if (arg.startsWith("add:")) {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(arg.substring(4));
            Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT).setPackage(context.getPackageName());
            if (context.getPackageManager().queryIntentActivities(create, 0).stream().noneMatch(offered -> offered.activityInfo.name.equals(type.getName()))) {
                throw new IllegalArgumentException(type.getName() + " is not in the launcher's shortcut list");
            }
            Activity asked = Robolectric.buildActivity(type, new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(context, type)).setup().get();
            Intent result = shadowOf(asked).getResultIntent();
            if (shadowOf(asked).getResultCode() != Activity.RESULT_OK || result == null) throw new IllegalStateException("no shortcut was given");
            shortcutName = result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT, Intent.class);
            return null;
        } else if (arg.equals("tap")) {
            return shortcut;
        }
        throw new IllegalArgumentException("shortcut:add:CLASS or shortcut:tap, not shortcut:" + arg);
    }

    void print(StringBuilder out) {
        if (shortcut != null) out.append("shortcut: \"").append(shortcutName).append("\" ").append(shortcut.toUri(0)).append('\n');
        for (int id : sizes.keySet()) {
            View view = view(id);
            out.append("widget ").append(id).append(": ").append(providers.get(id)).append(view == null ? " (no views)\n" : "\n");
            if (view != null) screen.views(view, 1, out);
        }
        if (tile != null) {
            Tile qs = tile.getQsTile();
            String[] states = {"unavailable", "inactive", "active"};
            out.append("tile: ").append(tile.getClass().getSimpleName()).append(' ').append(states[qs.getState()])
                    .append(" \"").append(qs.getLabel()).append("\" \"").append(qs.getSubtitle()).append("\"\n");
        }
    }
}
