/*
 * Forwards diagnostics to Firebase Crashlytics only while reporting is switched on. For uncaught
 * exceptions it logs the thread and exception, then looks up this app's top activity through a
 * shared ActivityManager and logs it. Every Crashlytics call and lookup swallows its own failures,
 * so reporting can never throw into the caller.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public final class CrashReporter {

	/**
	 * Only the value 1 turns reporting on; 0 and any other value leave every method a no-op.
	 */
	public static char enabled = 0;

	public static void logUncaught(final Thread thread, final Throwable ex) {
        if (enabled == 1) {
            // A null thread becomes "null"; "none" appears only when the thread exists but its
            // name is null.
            final String threadTxt = null == thread ? "null" : thread.getName();
            log2("thread=" + (null != threadTxt ? threadTxt : "none") + ", ex=" + ex.toString());
            final Context appCtx = BaseApplication.getInstance();
            if (appCtx != null) {
                try {
                    final ActivityManagerHolder holder = ActivityManagerHolder.Instance.INSTANCE;
                    // The ActivityManager is fetched once and cached in the shared holder for
                    // later calls.
                    if (holder.activityManager == null) {
                        holder.activityManager = (ActivityManager) appCtx.getApplicationContext()
                                .getSystemService(Context.ACTIVITY_SERVICE);
                    }
                    final ActivityManager am = holder.activityManager;
                    List<ActivityManager.RunningTaskInfo> tasks = null;
                    try {
                        // At most two tasks are asked for; if the call fails, tasks stays null and
                        // the loop below runs zero times.
                        tasks = am.getRunningTasks(2);
                    } catch (final Throwable ex3) {
                    }

                    // top activity of the first task with running activities, else of the last task
                    ComponentName cn = null;
                    for (int i = 0, cntI = null == tasks ? 0 : tasks.size(); i < cntI; ++i) {
                        final ActivityManager.RunningTaskInfo ti = tasks.get(i);
                        cn = CompatApi.getTopActivity(ti);
                        if (ti.numRunning != 0) {
                            break;
                        }
                    }
                    // A top activity from another package is dropped, so "null" is logged instead
                    // of a foreign component.
                    if (null != cn && !cn.getPackageName().equals(appCtx.getPackageName())) {
                        cn = null;
                    }
                    log2("top activity=" + ((null != cn) ? cn.toShortString() : "null"));
                } 
                catch (final Throwable ex2) {
                }
            }
        }
	}

	public static void log2(final String text) {
        if (enabled == 1) {
            try {
                // Adds the text to the breadcrumb log sent with the next crash report.
                FirebaseCrashlytics.getInstance().log(text);
            } catch (final Throwable ex) {
            }
        }
	}

	public static void record(final Throwable t) {
        if (enabled == 1) {
            try {
                // Records a non-fatal exception without crashing the app.
                FirebaseCrashlytics.getInstance().recordException(t);
            } catch (final Throwable ex) {
            }
        }
	}

	public static void sync() {
        if (enabled == 1) {
            try {
                // Pushes queued reports now instead of waiting for the next launch.
                FirebaseCrashlytics.getInstance().sendUnsentReports();
            } catch (final Throwable ex) {
            }
        }
	}
}
