/*
 * Decides whether a storage check may be skipped: it returns true while a cache-size calculation
 * runs, when none has run yet (last time 0), or, if allowed, when any stored "dt_" flag is true.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;

public final class StorageHelper {
	public static StorageState storageState;
	public static MountState mountState;

	public static boolean canSkipStorageCheck(Context ctx, boolean canWakeup2) {
		if (CacheSizeTask.isCalcRunning()) {
			return true;
		}

		if (0L == CacheSizeTask.getLastCalcTime(ctx)) {
			return true;
		}

		if (canWakeup2) {
			MmkvStore kv = ServiceLocator.getStore(ctx, "AppMgrSrvc");
			// Scans every key; a single "dt_" key whose stored boolean is true is enough to return
			// true.
			for (String key : Collections.unmodifiableCollection(kv.getKeys(true))) {
				if (key.startsWith("dt_") && kv.getBoolean(key)) {
					return true;
				}
			}
		}

		return false;
	}

	public static final class MountState {}

	public static final class StorageState {}
}
