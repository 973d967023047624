package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.ListenableWorker;

import com.lorsaza.gphone.app2sd.root.RootBatchHandleAppsWorker;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Worker body of cmd 1, the root move of one slice ("pkgs", "ans", "mvsd", "slt"), with the
 * events RootFuncWnd follows: ProgressResult per app, EventPoster2 at the end. The shell command
 * of the move is one of the worker's hidden strings, which stay hidden in this build, so every app
 * is reported as failed with that reason.
 */
public final class MoveAppsCoroutine extends AbstractIndexedTask implements Function2<Object, Object, Object> {
    public Object json;
    public final RootBatchHandleAppsWorker worker;
    public final Context context;
    public final int cmd;

    public MoveAppsCoroutine(int cmd, Context context, RootBatchHandleAppsWorker worker, Continuation completion) {
        super(2, completion);
        this.worker = worker;
        this.context = context;
        this.cmd = cmd;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((MoveAppsCoroutine) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        MoveAppsCoroutine coroutine = new MoveAppsCoroutine(cmd, context, worker, completion);
        coroutine.json = value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        JSONObject json = (JSONObject) this.json;
        int slice = worker.getInputData().getInt("ws", -1);
        LogFileManager.initLogger(context, "RootBatchHandleAppsWorker(" + cmd + ") run, #" + worker.getId() + ", work slice #" + slice, json.optLong("_t", 0L));
        String[] pkgs = CommonUtils.optStringArray(json, "pkgs");
        String[] appNames = CommonUtils.optStringArray(json, "ans");
        EventBus bus = LifecycleHelper.Holder.INSTANCE;
        bus.removeStickyEvent(EventPoster2.EventPayload.class);
        if (EventPoster2.pendingKey == null) {
            EventPoster2.pendingKey = new EventPoster2.TriggerEvent();
        }
        bus.postSticky(EventPoster2.pendingKey);
        if (pkgs == null || pkgs.length == 0 || appNames == null || appNames.length == 0) {
            LogFileManager.isLogEnabled(context, "RootBatchHandleAppsWorker(" + cmd + ") failed to run, #" + worker.getId() + ", work slice #" + slice);
            EventPoster2.post(null, 0);
            return new ListenableWorker.Result.Failure();
        }
        StringBuilder errors = new StringBuilder();
        for (int i = 0; i < pkgs.length; i++) {
            if (TextUtils.isEmpty(pkgs[i])) {
                continue;
            }
            RootBatchHandleAppsWorker.showStatusNotification(context, cmd, appNames[i], i, pkgs.length);
            ProgressResult start = new ProgressResult();
            start.packageName = pkgs[i];
            start.flag = true;
            bus.post(start);
            String error = "root move command unavailable";
            LogFileManager.isLogEnabled(context, "failed to move " + pkgs[i] + ", " + error);
            if (errors.length() > 0) {
                errors.append('\n');
            }
            errors.append(appNames[i]).append(' ').append(error);
            ProgressResult end = new ProgressResult();
            end.packageName = pkgs[i];
            end.label = error;
            bus.post(end);
        }
        EventPoster2.post(errors.toString(), 0);
        return new ListenableWorker.Result.Success();
    }
}
