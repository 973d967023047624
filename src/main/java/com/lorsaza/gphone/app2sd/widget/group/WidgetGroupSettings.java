/*
 * Holds per-widget settings for the group widget in the "widget_group" SharedPreferences file,
 * with one key per field made of a letter plus the widget id. load reads them with defaults, save
 * writes all six keys, and removeFromPrefs deletes them. updateAll re-keys a batch of widgets
 * after a restore. Because every key depends on widgetId, changing that field and then calling
 * save writes under the new id and leaves the old keys in place.
 */
package com.lorsaza.gphone.app2sd.widget.group;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import unnamed.PreferenceUtils;
import unnamed.StorageUtils2;

public final class WidgetGroupSettings {
   /**
    * flags and groupId reach the launch intent as "fo" and "gi".
    */
   public int flags;
   public int backgroundColor;
   public int textColor;
   /**
    * Reads as -1 when nothing was stored.
    */
   public long groupId;
   public int widgetId;
   public String title;

   /**
    * Only settings.widgetId is used; removing keys that are absent changes nothing.
    */
   public static final void removeFromPrefs(WidgetGroupSettings settings, Context context) {
      SharedPreferences.Editor editor = context.getSharedPreferences("widget_group", 0).edit();
      editor.remove(settings.prefixKey("i"));
      editor.remove(settings.prefixKey("g"));
      editor.remove(settings.prefixKey("f"));
      editor.remove(settings.prefixKey("b"));
      editor.remove(settings.prefixKey("n"));
      editor.remove(settings.prefixKey("t"));
      PreferenceUtils.apply(editor);
   }

   // Preference keys are suffixed with the widget id
   public final String prefixKey(String key) {
      // No separator is added: "g" with id 12 gives "g12".
      return key + this.widgetId;
   }

   public final void save(Context context) {
      SharedPreferences.Editor editor = context.getSharedPreferences("widget_group", 0).edit();
      // The "i" key stores the id itself; load never reads it back.
      editor.putInt(this.prefixKey("i"), this.widgetId);
      editor.putLong(this.prefixKey("g"), this.groupId);
      editor.putInt(this.prefixKey("f"), this.flags);
      editor.putInt(this.prefixKey("b"), this.backgroundColor);
      editor.putInt(this.prefixKey("n"), this.textColor);
      editor.putString(this.prefixKey("t"), this.title);
      PreferenceUtils.apply(editor);
   }

   public static final class SettingsStore {

      // Moves the settings of the old widget ids to the new ones and drops the stale entries
      public static void updateAll(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
         // oldWidgetIds and newWidgetIds are paired by index, so newWidgetIds must be at least as
         // long.
         int length = oldWidgetIds.length;
         SparseArray<WidgetGroupSettings> settingsById = new SparseArray<>();
         int i = 0;

         // All settings are read before any save because a new id may equal another old id: with
         // old [3,5] and new [5,8], saving 3's settings under 5 first would overwrite 5's settings
         // before they were read.
         for (int oldId : oldWidgetIds) {
            settingsById.put(oldId, load(context, oldId));
         }

         for (int j = 0; j < length; j++) {
            WidgetGroupSettings settings = settingsById.get(oldWidgetIds[j]);
            settings.widgetId = newWidgetIds[j];
            settings.save(context);
         }

         // Only old ids that are not reused as new ids are dropped: with old [3,5] and new [5,8],
         // keys for 3 are removed, while 5 is kept because it now holds 3's settings.
         for (; i < length; i++) {
            int oldId = settingsById.keyAt(i);
            if (!StorageUtils2.containsInt(newWidgetIds, oldId)) {
               WidgetGroupSettings oldSettings = new WidgetGroupSettings();
               oldSettings.widgetId = oldId;
               removeFromPrefs(oldSettings, context);
            }
         }
      }

      public static WidgetGroupSettings load(Context context, int widgetId) {
         WidgetGroupSettings settings = new WidgetGroupSettings();
         settings.widgetId = widgetId;
         SharedPreferences prefs = context.getSharedPreferences("widget_group", 0);
         settings.groupId = prefs.getLong(settings.prefixKey("g"), -1L);
         settings.flags = prefs.getInt(settings.prefixKey("f"), 0);
         // Unset colors fall back to color resources of the app.
         settings.backgroundColor = prefs.getInt(settings.prefixKey("b"), ContextCompat.getColor(context, 2131100026));
         settings.textColor = prefs.getInt(settings.prefixKey("n"), ContextCompat.getColor(context, 2131099970));
         String title = prefs.getString(settings.prefixKey("t"), null);
         // A missing title falls back to a string resource.
         settings.title = title == null ? context.getString(2131886223) : title;
         return settings;
      }
   }
}
