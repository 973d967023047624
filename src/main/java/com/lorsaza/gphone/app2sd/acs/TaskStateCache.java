/*
 * Caches one TaskState per package name, stored as JSON strings in the cross-process preferences
 * file "bg_batch_tasker". get loads entries lazily into a map guarded by its own lock, clear
 * rebuilds the map from every stored key, and persist writes the cached entries back together with
 * bookkeeping keys. loadKeys lists the stored keys without those bookkeeping keys.
 */
package com.lorsaza.gphone.app2sd.acs;

import android.content.Context;
import android.database.Cursor;

import androidx.collection.ArraySet;
import androidx.collection.MutableScatterMap;
import androidx.collection.ScatterMap;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CoreApp;
import unnamed.MultiProcessPreferencesProvider;
import unnamed.JsonLoader;

public final class TaskStateCache {
	public final Context context;

	public final MutableScatterMap<String, TaskState> cache;

	public TaskStateCache(CoreApp app) {
		context = app;
		cache = new MutableScatterMap<>();
	}

	public final MultiProcessPreferencesProvider.CrossProcessPrefs getPrefs() {
		return MultiProcessPreferencesProvider.getPrefs(context, "bg_batch_tasker");
	}

	/**
	 * A missing, empty or unparsable entry returns null and is not cached, so a later call reads
	 * the preferences again.
	 */
	public final TaskState get(String pkg) {
		TaskState state;
		synchronized (cache) {
			state = cache.get(pkg);
			if (state == null) {
				String json = getPrefs().getString(pkg, "");
				if (json == null || json.length() == 0) {
					state = null;
				} else {
					try {
						state = new TaskState(new JSONObject(json), pkg);
						cache.put(pkg, state);
					} catch (JSONException e) {
						state = null;
					}
				}
			}
		}
		return state;
	}

	/**
	 * Holding the map lock while calling get is allowed because Java monitors are reentrant; keys
	 * whose JSON fails to parse stay out of the cache but are still returned.
	 */
	public final ArraySet<String> clear() {
		synchronized (cache) {
			cache.clear();
			ArraySet keys = loadKeys();
			Iterator iterator = keys.iterator();
			while (iterator.hasNext()) {
				get((String) iterator.next());
			}
			return keys;
		}
	}

	public final void persist() {
		// Writing happens only while "_f_" is stored as false; a missing flag defaults to true,
		// and this method sets it true, so later calls do nothing while it stays true.
		if (!getPrefs().getBoolean("_f_", true)) {
			MultiProcessPreferencesProvider.CrossProcessPrefs prefs = getPrefs();
			MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor editor = new MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor(prefs);
			synchronized (cache) {
				// walk the occupied slots of the map and store each entry as JSON
				ScatterMap map = cache;
				Object[] keys = map.keys;
				Object[] values = map.values;
				long[] metadata = map.metadata;
				int lastIndex = metadata.length - 2;
				if (lastIndex >= 0) {
					int group = 0;
					while (true) {
						long slots = metadata[group];
						if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
							// Every group before lastIndex scans 8 slots; for the last group, ~(0)
							// >>> 31 is 1, giving 7 slots, after which the loop ends.
							int slotCount = 8 - (~(group - lastIndex) >>> 31);
							for (int slot = 0; slot < slotCount; slot++) {
								// A metadata byte below 128 marks an occupied slot, whose index is
								// group times 8 plus slot; for example, group 2, slot 3 gives
								// index 19.
								if ((slots & 0xffL) < 128L) {
									int index = (group << 3) + slot;
									Object key = keys[index];
									TaskState state = (TaskState) values[index];
									editor.putString((String) key, state.toJson().toString());
								}
								slots >>= 8;
							}
							if (slotCount != 8) {
								break;
							}
						}
						if (group == lastIndex) {
							break;
						}
						group++;
					}
				}
			}
			// This editor takes the value before the key; "_a_", "_f_" and "_e_" are bookkeeping
			// entries that loadKeys filters out.
			editor.putInt(2, "_a_");
			editor.putBoolean("_f_", true);
			editor.putLong(System.currentTimeMillis(), "_e_");
			editor.commit();
		}
	}

	/**
	 * The in-process store is used when present; otherwise the key set is decoded from the first
	 * row's blob returned by the provider, and any failure or an empty cursor gives an empty set.
	 */
	public final ArraySet loadKeys() {
		MultiProcessPreferencesProvider.CrossProcessPrefs prefs = getPrefs();
		JsonLoader store = prefs.crossPrefs;
		ArraySet newKeys;
		if (store != null) {
			newKeys = store.getKeys();
		} else {
			newKeys = null;
			try {
				Cursor cursor = prefs.context
						.getContentResolver().query(
								MultiProcessPreferencesProvider.buildUri("j", prefs.prefsName,
										null, "k"),
								null, null, null, null);
				if (cursor != null) {
					ArraySet keys = cursor.moveToFirst() ? MultiProcessPreferencesProvider.fromJsonBytes(
							cursor.getBlob(0)) : null;
					cursor.close();
					newKeys = keys;
				}
			} catch (Throwable e) {
				// fall back to an empty key set
			}
			if (newKeys == null)
				newKeys = new ArraySet<>();
		}
		// Bookkeeping keys are dropped so that clear never tries to parse them as TaskState JSON.
		newKeys.remove("_a_");
		newKeys.remove("_f_");
		newKeys.remove("_b_");
		newKeys.remove("_e_");
		newKeys.remove("_s_");
		return newKeys;
	}

	/**
	 * Serialised with short keys: "e" message, "c" count, "s" start time, "f" end time; missing
	 * numbers read as 0.
	 */
	public static final class TaskState {
		public final String key;

		public String message;

		public long count;

		public long startTime;

		public long endTime;

		public final JSONObject toJson() {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("e", message);
				jsonObject.put("c", count);
				jsonObject.put("s", startTime);
				jsonObject.put("f", endTime);
				return jsonObject;
			} catch (Throwable thrown) {
				// Rethrows a JSONException from put without wrapping it or declaring it.
				throw sneakyThrow(thrown);
			}
		}

		// rethrows a checked exception without declaring it
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}

		public TaskState(JSONObject jsonObject, String key) {
			this(key);
			message = jsonObject.optString("e");
			count = jsonObject.optLong("c", 0L);
			startTime = jsonObject.optLong("s", 0L);
			endTime = jsonObject.optLong("f", 0L);
		}

		public TaskState(String key) {
			this.key = key;
			message = "";
		}
	}
}
