/*
 * Performs one root batch-uninstall run for a worker, reading package names and labels from a JSON
 * object. It starts a log for the run and refreshes the sticky event on the bus. Each non-empty
 * package is then uninstalled with a su command, with a notification and a bus event before the
 * attempt and another event after it. Failures are collected into one message, which goes with the
 * removed count to EventPoster.postEvent, and the result is Success; missing or empty input gives
 * Failure instead.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.ListenableWorker;

import com.lorsaza.gphone.app2sd.root.RootBatchHandleAppsWorker;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.root.RootBatchHandleAppsWorker$_DoUninstallAppsWork$2", f = "RootBatchHandleAppsWorker.kt", l = {}, m = "invokeSuspend")
public final class UninstallAppsContinuation extends AbstractIndexedTask implements BiFunc<Object, Object, Object> {

    // Set by create to the JSON object that invokeSuspend reads.
    public Object args;
    public final RootBatchHandleAppsWorker worker;
    public final Context context;
    public final int instanceId;

    public UninstallAppsContinuation(int instanceId, Context context, RootBatchHandleAppsWorker worker, Continuation continuation
    ) {
        super(2, continuation);
        this.worker = worker;
        this.context = context;
        this.instanceId = instanceId;
    }

    @Override
    public final Object apply(Object value, Object continuation) {
        // apply expects a JSONObject as value, and each call runs a fresh copy made by create.
        return ((UninstallAppsContinuation) (Object)
                create((JSONObject) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);

    }

    @Override
    public final Continuation<Unit> create(Object object, Continuation<?> continuation) {
        UninstallAppsContinuation copy = new UninstallAppsContinuation(instanceId, context, worker, continuation);
        copy.args = object;
        return (Continuation<Unit>) (Continuation) copy;
    }

        @Override
        public final Object invokeSuspend(Object result)
        {
            ResultKt.throwOnFailure(result);
            JSONObject object = (JSONObject) args;
            // Input data without "ws" gives -1, which only appears in log text.
            int work_slice = worker.getInputData().getInt("ws", -1);
            String b = "RootBatchHandleAppsWorker(" + instanceId + ") run, #" + worker.getId() + ", work slice #" + work_slice;
            long t = object.optLong("_t", 0L);
            LogFileManager.initLogger(context, b, t);

            String[] pkgs = CommonUtils.optStringArray(object, "pkgs");
            String[] ans = CommonUtils.optStringArray(object, "ans");
            int count;
            if (pkgs == null || pkgs.length == 0
                    || ans == null || ans.length == 0)
            {
                LogFileManager.isLogEnabled(context, "RootBatchHandleAppsWorker(" + instanceId + ") failed to run, #" + worker.getId() + ", work slice #" + work_slice);
                // reading this field makes sure the event center class is initialised
                int busState = LifecycleHelper.busId;
                EventBus bus = LifecycleHelper.Holder.INSTANCE;
                // Any sticky EventPayload is removed and the shared RefreshEvent, created once and
                // then reused, is posted sticky; the main path below does the same.
                bus.removeStickyEvent(EventPoster.EventPayload.class);
                if (EventPoster.syncEvent == null) {
                    EventPoster.syncEvent = new EventPoster.RefreshEvent();
                }
                bus.postSticky(EventPoster.syncEvent);
                // On failure the outcome is posted with no message and a count of 0.
                EventPoster.postEvent(null, 0);
                return new ListenableWorker.Result.Failure();
            }

            int busState = LifecycleHelper.busId;
            EventBus bus = LifecycleHelper.Holder.INSTANCE;
            bus.removeStickyEvent(EventPoster.EventPayload.class);
            if (EventPoster.syncEvent == null) {
                EventPoster.syncEvent = new EventPoster.RefreshEvent();
            }
            bus.postSticky(EventPoster.syncEvent);

            StringBuilder err = new StringBuilder();
            // count is the full array length with empty names included, so for pkgs ["a","","b"]
            // with both real packages removed, the log reads 2/3.
            count = pkgs.length;
            int removed_count = 0;
            for (int i = 0; i < count; ++i) {
                if (TextUtils.isEmpty(pkgs[i])) {
                    continue;
                }
                // ans[i] is read for every i of pkgs, so labels are paired with packages by index.
                RootBatchHandleAppsWorker.showStatusNotification(context, instanceId, ans[i], i, count);

                UninstallResultEvent startEvent = new UninstallResultEvent();
                startEvent.pkgName = pkgs[i];
                startEvent.label = ans[i];
                startEvent.success = true;
                startEvent.error = null;
                int state = LifecycleHelper.busId;
                EventBus eventBus = LifecycleHelper.Holder.INSTANCE;
                eventBus.post(startEvent);

                RootBatchHandleAppsWorker.initStrings();
                // Locale.US keeps the command text independent of the device locale.
                // Unset (a hidden string), no command runs and each app fails.
                String cmd = RootBatchHandleAppsWorker.uninstallCommand == null ? null : String.format(Locale.US, RootBatchHandleAppsWorker.uninstallCommand, pkgs[i]);
                StringBuilder msg = new StringBuilder();
                String error;
                // Success needs a command, exit code 0 from runSuCommand and "Success" in its
                // output; anything else takes the message extracted from the output as the error,
                // and a null error still counts as removed.
                if (cmd != null && RootUtils.runSuCommand(cmd, msg) == 0
                        && msg.indexOf("Success") >= 0) {
                    error = null;
                } else {
                    error = RootBatchHandleAppsWorker.extractErrorMessage(msg);
                }
                if (error == null) {
                    ++removed_count;
                    LogFileManager.isLogEnabled(context, "root uninstalled " + pkgs[i] + " app okay");
                } else {
                    LogFileManager.isLogEnabled(context, "failed to uninstall " + pkgs[i] + ", " + error);
                    // Failure lines are joined with newlines, and each one is a resource string
                    // formatted with the app label, followed by a space and the error.
                    if (err.length() > 0) {
                        err.append('\n');
                    }
                    err.append(context.getString(2131886797, ans[i]));
                    err.append(' ');
                    err.append(error);
                }

                // A second event for the same package follows the attempt and carries its error,
                // which is null when the package was removed.
                UninstallResultEvent resultEvent = new UninstallResultEvent();
                resultEvent.pkgName = pkgs[i];
                resultEvent.label = ans[i];
                resultEvent.success = false;
                resultEvent.error = error;
                eventBus.post(resultEvent);
            }

            LogFileManager.isLogEnabled(context, "root uninstalled " + removed_count + "/" + count + " apps");
            // Posts the joined failure text, which is empty when nothing failed, together with the
            // number removed.
            EventPoster.postEvent(err.toString(), removed_count);
            LogFileManager.isLogEnabled(context, "RootBatchHandleAppsWorker(" + instanceId + ") finished, #" + worker.getId() + ", work slice #" + work_slice);
            return new ListenableWorker.Result.Success();
        }

}
