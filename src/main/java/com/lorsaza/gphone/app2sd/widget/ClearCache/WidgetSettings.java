/*
 * Per-widget settings for the clear-cache widget, stored in the widget_clear_cache preferences.
 * Each key is a short field tag followed by the widget id. loadFromPreferences fills an instance
 * from the file, save writes every field and remove deletes them, both finishing with commit. The
 * load, save and remove paths share one StringBuffer for building keys and hold a lock on it while
 * they do. syncWidgets moves stored settings from old widget ids to new ones and drops entries
 * whose id is not among the new ones.
 */
package com.lorsaza.gphone.app2sd.widget.ClearCache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import androidx.collection.ScatterSetKt;

import java.util.Random;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import unnamed.BaseApplication;
import unnamed.CoreApp;

public final class WidgetSettings {
    /**
     * -1 is the default here and is also what loading returns when no gid key is stored.
     */
    public long groupId = -1L;
    public int maxHeight = 0;
    public int maxWidth = 0;
    public int newHeight = 0;
    public int newWidth = 0;
    /**
     * Backed by an androidx scatter set viewed as a MutableSet. Loading clears it and refills it
     * from the pn string set, so it stays empty when none is stored.
     */
    public final Set<String> selectedPackages = ScatterSetKt.<String>mutableScatterSetOf().asMutableSet();
    public boolean showLabel = true;
    public String title;
    public int widgetId = 0;
    /**
     * Reused by prefKey for every key, so it is only used while synchronized on it, as the load,
     * save and remove code does.
     */
    public static final StringBuffer keyBuffer = new StringBuffer(32);

    public static final class WidgetSettingsStore {

        /**
         * Reads every old id's settings first, then saves each under the new id at the same index,
         * so oldIds[i] becomes newIds[i]; newIds must be at least as long as oldIds. Example: old
         * {5,7} and new {9,7}. The settings of 5 are saved as 9 and those of 7 are re-saved as 7;
         * then 5's keys are removed because 5 is not in newIds.
         */
        public static void syncWidgets(Context context, int[] oldIds, int[] newIds) {
            int length = oldIds.length;
            SharedPreferences prefs = context.getSharedPreferences("widget_clear_cache", 0);
            SparseArray sparseArray = new SparseArray();
            for (int i : oldIds) {
                sparseArray.put(i, loadFromPreferences(context, prefs, i));
            }
            for (int i2 = 0; i2 < length; i2++) {
                WidgetSettings widgetSettings = (WidgetSettings) sparseArray.get(oldIds[i2]);
                widgetSettings.widgetId = newIds[i2];
                widgetSettings.save(context);
            }
            int i3 = 0;
            while (i3 < length) {
                int key = sparseArray.keyAt(i3);
                // Drop the settings of widgets that no longer exist
                if (!ArraysKt.contains(newIds, key)) {
                    WidgetSettings widgetSettings2 = (WidgetSettings) sparseArray.valueAt(i3);
                    // This object was renumbered to its new id while saving. Restoring the old id
                    // makes remove delete the old keys rather than the ones just saved.
                    widgetSettings2.widgetId = key;
                    remove(widgetSettings2, context);
                }
                i3++;
            }
        }

        public static WidgetSettings loadWidget(Context context, int i) {
            return loadFromPreferences(context, context.getSharedPreferences("widget_clear_cache", 0), i);
        }

        // Builds a preference key from a field tag and the widget id
        public static String prefKey(int i, String str) {
            StringBuffer stringBuffer = WidgetSettings.keyBuffer;
            // Clears whatever the previous key left in the shared buffer. The result is the tag
            // then the id, so tag nw with id 42 gives nw42.
            stringBuffer.setLength(0);
            return stringBuffer.append(str).append(i).toString();
        }

        public static WidgetSettings loadFromPreferences(Context context, SharedPreferences prefs, int widgetId) {
            WidgetSettings widgetSettings = new WidgetSettings();
            widgetSettings.widgetId = widgetId;
            // Holds the buffer lock for the whole read because every prefKey call reuses the
            // shared buffer.
            synchronized (WidgetSettings.keyBuffer) {
                widgetSettings.newWidth = prefs.getInt(prefKey(widgetId, "nw"), 0);
                widgetSettings.newHeight = prefs.getInt(prefKey(widgetId, "nh"), 0);
                widgetSettings.maxWidth = prefs.getInt(prefKey(widgetId, "xw"), 0);
                widgetSettings.maxHeight = prefs.getInt(prefKey(widgetId, "xh"), 0);
                widgetSettings.groupId = prefs.getLong(prefKey(widgetId, "gid"), -1L);
                widgetSettings.showLabel = prefs.getBoolean(prefKey(widgetId, "lc"), true);
                // The title falls back to the same string resource the constructor uses.
                widgetSettings.title = prefs.getString(prefKey(widgetId, "tt"), context.getString(2131886318));
                widgetSettings.selectedPackages.clear();
                // A null default means a missing pn key leaves the set empty.
                Set<String> stringSet = prefs.getStringSet(prefKey(widgetId, "pn"), null);
                if (stringSet != null) {
                    widgetSettings.selectedPackages.addAll(stringSet);
                }
            }
            return widgetSettings;
        }
    }

    public WidgetSettings() {
        Random random = CoreApp.RANDOM;
        // The default title comes from a string resource read through the application instance.
        this.title = ((CoreApp) BaseApplication.getInstance()).getString(2131886318);
    }

    public static final void remove(WidgetSettings settings, Context context) {
        int i = settings.widgetId;
        SharedPreferences.Editor editor = context.getSharedPreferences("widget_clear_cache", 0).edit();
        synchronized (keyBuffer) {
            // Removes the id key as well, which save writes but loading never reads.
            editor.remove(WidgetSettingsStore.prefKey(i, "id"));
            editor.remove(WidgetSettingsStore.prefKey(i, "nw"));
            editor.remove(WidgetSettingsStore.prefKey(i, "nh"));
            editor.remove(WidgetSettingsStore.prefKey(i, "xw"));
            editor.remove(WidgetSettingsStore.prefKey(i, "xh"));
            editor.remove(WidgetSettingsStore.prefKey(i, "gid"));
            editor.remove(WidgetSettingsStore.prefKey(i, "lc"));
            editor.remove(WidgetSettingsStore.prefKey(i, "tt"));
            editor.remove(WidgetSettingsStore.prefKey(i, "pn"));
            Unit unit = Unit.INSTANCE;
        }
        // commit writes synchronously and returns only after the preferences are stored, unlike
        // apply.
        editor.commit();
    }

    public final void save(Context context) {
        int i = this.widgetId;
        SharedPreferences.Editor editor = context.getSharedPreferences("widget_clear_cache", 0).edit();
        synchronized (keyBuffer) {
            // Every field is written on each save, so a later load sees exactly this state.
            editor.putInt(WidgetSettingsStore.prefKey(i, "id"), i);
            editor.putInt(WidgetSettingsStore.prefKey(i, "nw"), this.newWidth);
            editor.putInt(WidgetSettingsStore.prefKey(i, "nh"), this.newHeight);
            editor.putInt(WidgetSettingsStore.prefKey(i, "xw"), this.maxWidth);
            editor.putInt(WidgetSettingsStore.prefKey(i, "xh"), this.maxHeight);
            editor.putLong(WidgetSettingsStore.prefKey(i, "gid"), this.groupId);
            editor.putBoolean(WidgetSettingsStore.prefKey(i, "lc"), this.showLabel);
            editor.putString(WidgetSettingsStore.prefKey(i, "tt"), this.title);
            editor.putStringSet(WidgetSettingsStore.prefKey(i, "pn"), this.selectedPackages);
            Unit unit = Unit.INSTANCE;
        }
        editor.commit();
    }
}
