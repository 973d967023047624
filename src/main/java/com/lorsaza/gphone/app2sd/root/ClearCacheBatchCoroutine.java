/*
 * Clears the app caches of one batch of packages as a suspendable work step for
 * RootBatchHandleAppsWorker, reading the package names and app names from a JSON slice. When the
 * DELETE_CACHE_FILES permission is held and the delete method is supported, each package goes
 * through PackageManager's deleteApplicationCacheFiles and the thread waits on a shared
 * AtomicInteger for the observer's result. Otherwise it collects per-user and external data
 * prefixes and runs "rm -rf" through su for each package. Progress goes out as notifications and
 * AppInfoEntry2 events, and the batch ends with a sticky Running event followed by postFinished.
 */
package com.lorsaza.gphone.app2sd.root;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import kotlin.jvm.functions.Function2;
import unnamed.BaseApplication;
import unnamed.ClearCacheEvents;
import unnamed.CommonUtils;
import kotlin.coroutines.Continuation;
import unnamed.AbstractIndexedTask;
import unnamed.AppInfoEntry2;
import unnamed.LifecycleHelper;
import unnamed.LogFileManager;
import unnamed.RootUtils;
import unnamed.StatsSyncHelper;
import unnamed.StringSearchKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.root.RootBatchHandleAppsWorker$_DoClearCacheOfAppsWork$2", f = "RootBatchHandleAppsWorker.kt", l = {}, m = "invokeSuspend")
public final class ClearCacheBatchCoroutine extends AbstractIndexedTask implements Function2<Object, Object, Object> {
    public Object json;
    public final RootBatchHandleAppsWorker worker;
    public final Context context;
    public final int workerId;

    public ClearCacheBatchCoroutine(int workerId, Context context, RootBatchHandleAppsWorker worker, Continuation completion) {
        super(2, completion);
        this.worker = worker;
        this.context = context;
        this.workerId = workerId;
    }

    final @Override
    public Object invoke(Object p1, Object p2) {
        // Builds a fresh coroutine holding p1 as its JSON and runs it straight away with Unit as
        // the resumed value.
        return ((ClearCacheBatchCoroutine) (Object) create((JSONObject)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copies the worker, context and id so the new instance runs the same batch setup; the
        // value becomes the JSON read by invokeSuspend.
        ClearCacheBatchCoroutine coroutine = new ClearCacheBatchCoroutine(workerId, context, worker, completion);
        coroutine.json = value;
        return (Continuation<Unit>)(Continuation)coroutine;
    }

    @Override
    final public Object invokeSuspend(Object value) {
        // A failed resume value is rethrown here before any work starts.
        ResultKt.throwOnFailure(value);
        JSONObject json = (JSONObject)this.json;
        // A missing "ws" input gives -1; the slice number appears only in log lines.
        int workIndex = this.worker.getInputData().getInt("ws", -1);
        LogFileManager.initLogger(this.context, "RootBatchHandleAppsWorker(" + this.workerId + ") run, #" + this.worker.getId() + ", work slice #" + workIndex, json.optLong("_t", 0L));
        String[] pkgs = CommonUtils.optStringArray(json, "pkgs");
        String[] appNames = CommonUtils.optStringArray(json, "ans");
        ListenableWorker.Result result;
        // appNames is indexed with the same i as pkgs, so it must have at least as many entries as
        // pkgs.
        if (pkgs != null && pkgs.length != 0 && (appNames != null && appNames.length != 0)) {
            EventBus bus = LifecycleHelper.Holder.INSTANCE;
            // The stale sticky Finished is removed and the one shared Running instance is posted
            // sticky, so late subscribers see the batch as running until postFinished.
            bus.removeStickyEvent(ClearCacheEvents.Finished.class);
            if (ClearCacheEvents.running == null) {
                ClearCacheEvents.running = new ClearCacheEvents.Running();
            }
            bus.postSticky(ClearCacheEvents.running);

            // PackageManager.deleteApplicationCacheFiles() is used only with the DELETE_CACHE_FILES permission
            boolean hasPermission;
            try {
                hasPermission = this.context.checkPermission("android.permission.DELETE_CACHE_FILES", android.os.Process.myPid(), android.os.Process.myUid()) == 0;
            } catch (Throwable e) {
                hasPermission = false;
            }
            // Both the permission and the delete method's availability are needed; if either is
            // missing, the root shell path is used.
            boolean useDeleteCacheMethod = hasPermission && RootBatchHandleAppsWorker.WorkLauncher.isDeleteCacheSupported();

            HashSet<String> cacheDirs = new HashSet<>();
            if (!useDeleteCacheMethod) {
                Context context = this.context;
                String packageName = context.getPackageName();
                if (context.getCacheDir() == null) {
                    LogFileManager.isLogEnabled(context, "getCacheDir() returns null!");
                } else {
                    // the directory in front of "/<package name>" is the prefix of all apps' data
                    String fullStr = context.getCacheDir().getAbsolutePath();
                    // Cuts the path just before the package name to keep the shared data prefix,
                    // e.g. for "/data/user/0/com.a/cache" with the name at index 13, substring(0,
                    // 12) gives "/data/user/0".
                    int index = StringSearchKt.indexOfStringDefaults(fullStr, packageName, 0, false, 6);
                    String path;
                    if (index > 0) {
                        path = fullStr.substring(0, index - 1);
                    } else {
                        path = null;
                    }
                    if (path != null) {
                        cacheDirs.add(path);
                    }
                }

                // Each numeric user directory becomes a prefix, e.g. users 0 and 10 give
                // "/data/user/0" and "/data/user/10"; the HashSet drops the copy that matches the
                // getCacheDir prefix.
                ArrayList<Integer> users = RootBatchHandleAppsWorker.listNumericEntries("/data/user");
                if (users != null) {
                    for (Integer userId : users) {
                        cacheDirs.add(String.format(Locale.US, "%s/%d", Arrays.copyOf(new Object[]{"/data/user", userId}, 2)));
                    }
                }

                ArrayList<Integer> deUsers = RootBatchHandleAppsWorker.listNumericEntries("/data/user_de");
                if (deUsers != null) {
                    for (Integer userId : deUsers) {
                        cacheDirs.add(String.format(Locale.US, "%s/%d", Arrays.copyOf(new Object[]{"/data/user_de", userId}, 2)));
                    }
                }

                // Null entries are skipped. A path like
                // "/storage/emulated/0/Android/data/<pkg>/cache" yields
                // "/storage/emulated/0/Android/data" by the same cut.
                for (File cacheDir : ContextCompat.getExternalCacheDirs(context)) {
                    if (cacheDir != null) {
                        String fullStr = cacheDir.getAbsolutePath();
                        int index = StringSearchKt.indexOfStringDefaults(fullStr, packageName, 0, false, 6);
                        String sub;
                        if (index > 0) {
                            sub = fullStr.substring(0, index - 1);
                        } else {
                            sub = null;
                        }
                        if (sub != null) {
                            cacheDirs.add(sub);
                        }
                    }
                }

                for (String path : cacheDirs) {
                    LogFileManager.isLogEnabled(this.context, "root del " + path + "/<pkg>/cache");
                }
            }

            // Maps each handled package to "" on success or to its error text; this is what
            // postStats receives.
            ArrayMap<String, String> results = new ArrayMap<>();
            StringBuilder errors = new StringBuilder();
            int clearedCacheCnt = 0;
            int count = pkgs.length;
            for (int i = 0; i < count; i++) {
                String pkg = pkgs[i];
                // Empty names are skipped without a result entry, yet they still count in the
                // count total of the final log.
                if (!TextUtils.isEmpty(pkg)) {
                    String appName = appNames[i];
                    RootBatchHandleAppsWorker.showStatusNotification(this.context, this.workerId, appName, i, count);
                    AppInfoEntry2 startEntry = new AppInfoEntry2();
                    startEntry.key = pkg;
                    startEntry.summary = appName;
                    startEntry.enabled = true;
                    startEntry.title = null;
                    // The start event has enabled true and no title; the done event below has
                    // enabled false and the error as its title.
                    LifecycleHelper.Holder.INSTANCE.post(startEntry);

                    String error;
                    if (useDeleteCacheMethod) {
                        // The support check is repeated for each package, so a lost delete method
                        // gives each later package an error instead of an exception.
                        if (!RootBatchHandleAppsWorker.WorkLauncher.isDeleteCacheSupported()) {
                            error = "PackageManager.deleteApplicationCacheFiles() not found";
                        } else {
                            try {
                                if (RootBatchHandleAppsWorker.cacheObserver == null) {
                                    RootBatchHandleAppsWorker.cacheObserver = new RootBatchHandleAppsWorker.CacheRemoveObserver();
                                }

                                AtomicInteger removeResult = RootBatchHandleAppsWorker.removeResult;
                                // Reset to 0 ("no result yet") so the previous package's code is
                                // never read as this one's.
                                removeResult.set(0);
                                RootBatchHandleAppsWorker.deleteCacheMethod.invoke(this.context.getPackageManager(), pkg, RootBatchHandleAppsWorker.cacheObserver);
                                // wait until the observer reports the result
                                synchronized (removeResult) {
                                    // Checked under the lock so a result that came in before the
                                    // lock was taken skips the wait; an interrupt ends the wait
                                    // and re-sets the thread's interrupt flag.
                                    if (removeResult.get() == 0) {
                                        try {
                                            removeResult.wait();
                                        } catch (InterruptedException e) {
                                            Thread.currentThread().interrupt();
                                        }
                                    }
                                }

                                int resultCode = RootBatchHandleAppsWorker.removeResult.get();
                                // 1 means success and -1 means failure; any other code, e.g. 0,
                                // becomes "unknown(0)".
                                if (resultCode == 1) {
                                    error = null;
                                } else if (resultCode == -1) {
                                    error = "CLEAR_CACHE_FAILED";
                                } else if (resultCode != 1) {
                                    error = String.format(Locale.US, "unknown(%d)", Arrays.copyOf(new Object[]{resultCode}, 1));
                                } else {
                                    error = "CLEAR_CACHE_SUCCEEDED";
                                }
                            } catch (Throwable e) {
                                // Exceptions from the reflective call are reported and their text
                                // becomes this package's error.
                                BaseApplication.reportError("clear cache of app: " + pkg, e);
                                error = e.toString();
                            }
                        }
                    } else {
                        if (cacheDirs.isEmpty()) {
                            error = "no cache prefix directories found!";
                        } else {
                            RootBatchHandleAppsWorker.initStrings();
                            StringBuilder shBd = new StringBuilder();
                            for (String dir : cacheDirs) {
                                // Only absolute prefixes without a trailing slash are used.
                                // Commands are joined with " && ", so the shell stops at the first
                                // rm that fails.
                                if (dir.charAt(0) == '/' && dir.charAt(dir.length() - 1) != '/') {
                                    if (shBd.length() > 0) {
                                        shBd.append(" && ");
                                    }
                                    String command;
                                    // Under /data the cache directory is kept and only its
                                    // contents are removed. Elsewhere the whole directory is
                                    // removed. In both cases -f ignores missing entries.
                                    if (dir.startsWith("/data")) {
                                        command = String.format(Locale.US, "rm -rf %s/%s/cache/*", Arrays.copyOf(new Object[]{dir, pkg}, 2));
                                    } else {
                                        command = String.format(Locale.US, "rm -rf %s/%s/cache", Arrays.copyOf(new Object[]{dir, pkg}, 2));
                                    }
                                    shBd.append(command);
                                }
                            }
                            RootUtils.runSuCommand(shBd.toString(), new StringBuilder());
                            // The command's output is not read here, so this path records the
                            // package as cleared.
                            error = null;
                        }
                    }

                    results.put(pkg, error == null ? "" : error);
                    if (error == null) {
                        ++clearedCacheCnt;
                        LogFileManager.isLogEnabled(this.context, "root clear " + pkg + " cache okay");
                    } else {
                        LogFileManager.isLogEnabled(this.context, "failed to clear " + pkg + " cache, " + error);
                        // Lines are separated by newlines, each holding the formatted app name, a
                        // space and the error.
                        if (errors.length() > 0) {
                            errors.append('\n');
                        }

                        errors.append(this.context.getString(2131886119, appName));
                        errors.append(' ');
                        errors.append(error);
                    }

                    AppInfoEntry2 doneEntry = new AppInfoEntry2();
                    doneEntry.key = pkg;
                    doneEntry.summary = appName;
                    doneEntry.enabled = false;
                    doneEntry.title = error;
                    LifecycleHelper.Holder.INSTANCE.post(doneEntry);
                }
            }

            LogFileManager.isLogEnabled(this.context, "root clear cache of " + clearedCacheCnt + "/" + count + " apps");
            // Posts Finished with the collected error text and the success count, e.g. 3 of 5
            // packages.
            ClearCacheEvents.postFinished(errors.toString(), clearedCacheCnt);
            if (results.size() > 0) {
                StatsSyncHelper.postStats(results);
            }

            LogFileManager.isLogEnabled(this.context, "RootBatchHandleAppsWorker(" + this.workerId + ") finished, #" + this.worker.getId() + ", work slice #" + workIndex);
            // Success is returned even when some packages failed; their errors go out only through
            // the Finished event and the stats.
            result = new ListenableWorker.Result.Success();
        } else {
            // Invalid input still posts Running then Finished with null errors and count 0, so
            // listeners waiting for the batch end are released.
            LogFileManager.isLogEnabled(this.context, "RootBatchHandleAppsWorker(" + this.workerId + ") failed to run, #" + this.worker.getId() + ", work slice #" + workIndex);
            EventBus bus = LifecycleHelper.Holder.INSTANCE;
            bus.removeStickyEvent(ClearCacheEvents.Finished.class);
            if (ClearCacheEvents.running == null) {
                ClearCacheEvents.running = new ClearCacheEvents.Running();
            }

            bus.postSticky(ClearCacheEvents.running);
            ClearCacheEvents.postFinished((String)null, 0);
            result = new ListenableWorker.Result.Failure();
        }

        return result;
    }
}
