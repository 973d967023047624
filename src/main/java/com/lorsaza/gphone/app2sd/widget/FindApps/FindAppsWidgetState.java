/*
 * Stores each widget's label settings and four size values in the private "widget_find_apps"
 * preferences file, one key per field made of a prefix plus the widget id. load reads every key,
 * falling back to the same defaults the fields start with, so an id never saved gives a default
 * state. save writes every field and delete removes every key, each in one editor committed once.
 * updateIds chains load, save and delete to move entries when widget ids change. Every method that
 * builds keys holds the keyBuffer lock for as long as it does so.
 */
package com.lorsaza.gphone.app2sd.widget.FindApps;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import unnamed.StorageUtils2;

public final class FindAppsWidgetState {
	// Shared key builder; also serves as the lock around preference access.
	public static final StringBuffer keyBuffer = new StringBuffer(32);
	public int widgetId;
	public boolean labelEnabled = true;
	public int labelSize = 1, nWidth, nHeight, xWidth, xHeight;
	public String labelLetters = "abcdefghijklmnopqrstuvwxyz.";
	public static final class FindAppsStore {

		public static SharedPreferences getPrefs(Context context) {
			return context.getSharedPreferences("widget_find_apps", Context.MODE_PRIVATE);
		}

		// Callers are expected to hold the keyBuffer lock.
		public static String key(int id, String prefix) {
			// Clearing the length reuses the one buffer for each key, so id 7 with prefix "nw"
			// gives "nw7".
			keyBuffer.setLength(0);
			keyBuffer.append(prefix).append(id);
			return keyBuffer.toString();
		}

		public static FindAppsWidgetState load(SharedPreferences prefs, int id) {
			FindAppsWidgetState s = new FindAppsWidgetState();

			// widgetId is not read from preferences; the "id" key written by save is never read
			// back here.
			s.widgetId = id;
			synchronized (keyBuffer) {
				s.labelEnabled = prefs.getBoolean(key(id, "lb_e"), true);
				s.labelSize = prefs.getInt(key(id, "lb_s"), 1);
				String lb_l = prefs.getString(key(id, "lb_l"), null);
				if (lb_l == null) {
					lb_l = "abcdefghijklmnopqrstuvwxyz.";
				}
				s.labelLetters = lb_l;
				s.nWidth = prefs.getInt(key(id, "nw"), 0);
				s.nHeight = prefs.getInt(key(id, "nh"), 0);
				s.xWidth = prefs.getInt(key(id, "xw"), 0);
				s.xHeight = prefs.getInt(key(id, "xh"), 0);
			}
			return s;
		}

		// Moves stored settings from the old widget ids to the new ones and drops the old entries.
		public static void updateIds(Context context, int[] oldIds, int[] newIds) {
			final int length = oldIds.length;
			final SharedPreferences prefs = getPrefs(context);
			final SparseArray<FindAppsWidgetState> pd = new SparseArray<>();

			// Every old entry is loaded before any is saved. With old ids {3, 4} and new ids {4,
			// 5}, saving 3's state under 4 first would overwrite 4's entries before they were
			// read.
			for (int id : oldIds) {
				pd.put(id, FindAppsStore.load(prefs, id));
			}
			// newIds[i] replaces oldIds[i], so newIds needs at least as many entries as oldIds.
			for (int i = 0; i < length; ++i) {
				FindAppsWidgetState o = pd.get(oldIds[i]);
				o.widgetId = newIds[i];
				o.save(context);
			}
			// SparseArray walks its keys in ascending order, not in oldIds order. An old id reused
			// as a new id is kept, because deleting it would wipe data that was just saved under
			// it.
			for (int i = 0; i < length; ++i) {
				final int old_id = pd.keyAt(i);
				if (!StorageUtils2.containsInt(newIds, old_id)) {
					FindAppsWidgetState o = pd.valueAt(i);
					// The save loop set widgetId to the new id, so it is put back to make delete
					// remove the old keys.
					o.widgetId = old_id;
					FindAppsWidgetState.delete(o, context);
				}
			}
		}
	}

	public static final void delete(FindAppsWidgetState state, Context context) {
		final int id = state.widgetId;
		final SharedPreferences prefs = FindAppsStore.getPrefs(context);
		final SharedPreferences.Editor e = prefs.edit();

		synchronized (keyBuffer) {
			e.remove(FindAppsStore.key(id, "id"));
			e.remove(FindAppsStore.key(id, "lb_e"));
			e.remove(FindAppsStore.key(id, "lb_s"));
			e.remove(FindAppsStore.key(id, "lb_l"));
			e.remove(FindAppsStore.key(id, "nw"));
			e.remove(FindAppsStore.key(id, "nh"));
			e.remove(FindAppsStore.key(id, "xw"));
			e.remove(FindAppsStore.key(id, "xh"));
		}
		// commit runs after the lock is released, since only key building needs the lock.
		e.commit();
	}

	public final void save(Context context) {
		final int id = widgetId;
		SharedPreferences prefs = FindAppsStore.getPrefs(context);
		SharedPreferences.Editor e = prefs.edit();

		synchronized (keyBuffer) {
			e.putInt(FindAppsStore.key(id, "id"), id);
			e.putBoolean(FindAppsStore.key(id, "lb_e"), labelEnabled);
			e.putInt(FindAppsStore.key(id, "lb_s"), labelSize);
			e.putString(FindAppsStore.key(id, "lb_l"), labelLetters);
			e.putInt(FindAppsStore.key(id, "nw"), nWidth);
			e.putInt(FindAppsStore.key(id, "nh"), nHeight);
			e.putInt(FindAppsStore.key(id, "xw"), xWidth);
			e.putInt(FindAppsStore.key(id, "xh"), xHeight);
		}
		// commit writes synchronously, so a load that follows sees these values.
		e.commit();
	}
}
