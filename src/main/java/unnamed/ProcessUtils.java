/*
 * Static process helpers that work out and cache the current process name and a short suffix form
 * of it, classify the process as main or background, and kill or restart the app. Both names are
 * computed lazily, once, through double-checked locking on the class with volatile fields.
 * getProcessName triggers that work, so the classification checks need no earlier setup.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.jakewharton.processphoenix.ProcessPhoenix;

import java.util.Iterator;
import java.util.List;

public final class ProcessUtils {
	public static volatile String subProcessName;
	public static volatile String processName;

	public static void initProcessNames(Context context) {
		if (processName == null) {
			synchronized (ProcessUtils.class) {
				if (processName == null) {
					String str = null;
					// API 28 and later ask the platform directly; older versions scan the running
					// processes for one whose pid matches this process.
					if (Build.VERSION.SDK_INT >= 28) {
						str = ApiCompat4.getProcessName();
					} else {
						int myPid = android.os.Process.myPid();
						ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
						if (activityManager != null) {
							List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
							if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
								Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
								while (true) {
									if (!it.hasNext()) {
										break;
									}
									ActivityManager.RunningAppProcessInfo next = it.next();
									if (next != null && next.processName != null && myPid == next.pid) {
										str = next.processName;
										break;
									}
								}
							}
						}
					}
					processName = str;
					// An empty or unresolved name falls back to the package name, so processName
					// is not null after this block.
					if (TextUtils.isEmpty(processName)) {
						processName = context.getPackageName();
					}
				}
			}
		}
		if (subProcessName == null) {
			synchronized (ProcessUtils.class) {
				if (subProcessName == null) {
					String packageName = context.getPackageName();
					// The package prefix and one leading ':' or '.' are stripped: for package a.b,
					// "a.b:bg" gives "bg" and "a.b" gives "main". A name without the prefix is
					// kept whole.
					if (processName.startsWith(packageName)) {
						String substring = processName.substring(packageName.length());
						if (substring.startsWith(":") || substring.startsWith(".")) {
							substring = substring.substring(1);
						}
						subProcessName = substring.length() == 0 ? "main" : substring;
					} else {
						subProcessName = processName;
					}
				}
			}
		}
	}

	public static boolean isMainThread() {
		return Looper.getMainLooper().isCurrentThread();
	}

	public static boolean isMainOrBackgroundProcess(Context context) {
		if (context == null) {
			return true;
		}
		return isMainOrBackgroundProcessName(context, getProcessName(context));
	}

	public static boolean isMainOrBackgroundProcessName(Context context, String str) {
		if (context == null) {
			return true;
		}
		// A null context or name counts as main; otherwise only the exact package name or a name
		// ending in ":bg" qualifies.
		if (str == null) {
			return true;
		}
		return str.equals(context.getPackageName()) || str.endsWith(":bg");
	}

	public static boolean isMainProcess(Context context) {
		if (context == null) {
			int unused = 6 & 1;
			return true;
		}
		// Only the exact package name counts, so a ":bg" or any other sub-process returns false.
		return getProcessName(context).equals(context.getPackageName());
	}

	public static String getProcessName(Context context) {
		initProcessNames(context);
		// initProcessNames has just run, so the locked read is reached only if the name is still
		// null.
		if (processName != null) {
			return processName;
		}
		synchronized (ProcessUtils.class) {
			return processName;
		}
	}

	public static void killCurrentProcess() {
		try {
			// Killing this process's own pid normally does not return; System.exit runs only if it
			// does, and any throwable is ignored.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		} catch (Throwable th) {
		}
	}

	public static void restartApp(Context context) {
		try {
			PackageManager packageManager = HistoryUtil.getPackageManager(context);
			String packageName = context.getPackageName();
			Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
			// Relaunches through the package's launch intent when one exists and otherwise uses
			// ProcessPhoenix's default; any failure is swallowed and the app keeps running.
			if (launchIntentForPackage != null) {
				ProcessPhoenix.triggerRebirth(context, launchIntentForPackage);
			} else {
				ProcessPhoenix.triggerRebirth(context);
			}
		} catch (Exception unused) {
		}
	}
}
