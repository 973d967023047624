/*
 * Keeps the state of each freeze-apps widget (four size values, a group id, a title and an ordered
 * set of package names) in the "widget_freeze_apps" preferences file, which is opened with mode 0,
 * the private mode. Keys are a prefix plus the widget id, built in the shared keyBuffer while
 * holding its lock. load and get rebuild a state and fall back to defaults for missing keys. save
 * writes every field and delete removes every key, each committing once. updateIds moves stored
 * entries from old widget ids to new ones, then deletes the old ids that are not reused.
 */
package com.lorsaza.gphone.app2sd.widget.FreezeApps;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import unnamed.BaseApplication;
import unnamed.CoreApp;
import unnamed.StorageUtils2;

public final class FreezeAppsWidgetState {
    // Shared key builder; also serves as the lock around preference access.
    public static final StringBuffer keyBuffer = new StringBuffer(32);
    /**
     * LinkedHashSet keeps packages in the order they were added. The field is final, so load fills
     * it in place instead of replacing it.
     */
    public final LinkedHashSet<String> packageNames = new LinkedHashSet<>();
    public int widgetId = 0;
    public int nWidth = 0;
    public int nHeight = 0;
    public int xWidth = 0;
    public int xHeight = 0;
    /**
     * -2 is also the default load uses when no "gid" key exists, so new and unsaved states agree.
     */
    public long groupId = -2;
    public String title;

    public FreezeAppsWidgetState() {
        Random random = CoreApp.RANDOM;
        // A new state takes its default title from an app string resource; load replaces it with
        // the stored title or the same resource.
        title = ((CoreApp) BaseApplication.getInstance()).getString(2131886398);
    }

    public static final class FreezeAppsStore {
        // Callers are expected to hold the keyBuffer lock.
        public static String key(int id, String prefix) {
            keyBuffer.setLength(0);
            keyBuffer.append(prefix).append(id);
            return keyBuffer.toString();
        }

        public static FreezeAppsWidgetState get(Context context, int id) {
            // Opens the preferences with mode 0 and loads the given id in one step.
            return load(context, context.getSharedPreferences("widget_freeze_apps", 0), id);
        }

        public static FreezeAppsWidgetState load(Context context, SharedPreferences prefs, int id) {
            FreezeAppsWidgetState s = new FreezeAppsWidgetState();

            s.widgetId = id;
            synchronized (keyBuffer) {
                s.nWidth = prefs.getInt(key(id, "nw"), 0);
                s.nHeight = prefs.getInt(key(id, "nh"), 0);
                s.xWidth = prefs.getInt(key(id, "xw"), 0);
                s.xHeight = prefs.getInt(key(id, "xh"), 0);
                s.groupId = prefs.getLong(key(id, "gid"), -2L);
                String title = prefs.getString(key(id, "tt"), null);

                if (title == null) {
                    // The resource is read through the passed context here, while the constructor
                    // reads it through the application instance.
                    title = context.getString(2131886398);
                }
                s.title = title;
                s.packageNames.clear();
                // The returned set is copied into the state's own set rather than kept, because
                // SharedPreferences does not allow changes to the set it returns.
                Set<String> p = prefs.getStringSet(key(id, "pn"), null);
                if (p != null) {
                    s.packageNames.addAll(p);
                }
            }
            return s;
        }

        // Moves stored settings from the old widget ids to the new ones and drops the old entries.
        public static void updateIds(Context context, int[] oldIds, int[] newIds) {
            final int len = oldIds.length;
            final SharedPreferences prefs = context.getSharedPreferences("widget_freeze_apps", 0);
            final SparseArray<FreezeAppsWidgetState> pd = new SparseArray<>();

            // All old entries are loaded before any save, so a new id that matches another old id
            // cannot be overwritten before it is read.
            for (int id : oldIds) {
                pd.put(id, load(context, prefs, id));
            }
            for (int i = 0; i < len; ++i) {
                int oldId = oldIds[i];
                FreezeAppsWidgetState o = pd.get(oldId);
                // The state loaded for oldIds[i] is saved under newIds[i]; newIds must be at least
                // as long as oldIds.
                o.widgetId = newIds[i];
                o.save(context);
            }
            for (int i = 0; i < len; ++i) {
                final int old_id = pd.keyAt(i);
                // Old ids that show up among the new ids keep their freshly saved entries, and
                // only the rest are removed.
                if (!StorageUtils2.containsInt(newIds, old_id)) {
                    FreezeAppsWidgetState o = pd.valueAt(i);
                    // The save loop set widgetId to the new id, so it is restored here to make
                    // delete remove the old keys.
                    o.widgetId = old_id;
                    FreezeAppsWidgetState.delete(o, context);
                }
            }
        }
    }

    public static final void delete(FreezeAppsWidgetState state, Context context) {
        final int id = state.widgetId;
        final SharedPreferences prefs = context.getSharedPreferences("widget_freeze_apps", 0);
        final SharedPreferences.Editor e = prefs.edit();

        synchronized (keyBuffer) {
            e.remove(FreezeAppsStore.key(id, "id"));
            e.remove(FreezeAppsStore.key(id, "nw"));
            e.remove(FreezeAppsStore.key(id, "nh"));
            e.remove(FreezeAppsStore.key(id, "xw"));
            e.remove(FreezeAppsStore.key(id, "xh"));
            e.remove(FreezeAppsStore.key(id, "gid"));
            e.remove(FreezeAppsStore.key(id, "tt"));
            e.remove(FreezeAppsStore.key(id, "pn"));
        }
        e.commit();
    }

    public final void save(Context context) {
        final int id = widgetId;
        SharedPreferences prefs = context.getSharedPreferences("widget_freeze_apps", 0);
        SharedPreferences.Editor e = prefs.edit();

        synchronized (keyBuffer) {
            e.putInt(FreezeAppsStore.key(id, "id"), id);
            e.putInt(FreezeAppsStore.key(id, "nw"), nWidth);
            e.putInt(FreezeAppsStore.key(id, "nh"), nHeight);
            e.putInt(FreezeAppsStore.key(id, "xw"), xWidth);
            e.putInt(FreezeAppsStore.key(id, "xh"), xHeight);
            e.putLong(FreezeAppsStore.key(id, "gid"), groupId);
            e.putString(FreezeAppsStore.key(id, "tt"), title);
            // The set is written as a whole under one key, and delete removes that one key too.
            e.putStringSet(FreezeAppsStore.key(id, "pn"), packageNames);
        }
        e.commit();
    }
}
