package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lorsaza.gphone.app2sd.root.ClearCacheBatchCoroutine;
import com.lorsaza.gphone.app2sd.root.RootBatchHandleAppsWorker;

import java.util.List;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Worker body of cmd 5, the root route of CacheClearer.clearAllCache: the cache of every installed
 * app is cleared as cmd 4 clears a chosen list, then the request's result intent is sent.
 */
public final class ChangeCacheCoroutine extends AbstractIndexedTask implements Function2<Object, Object, Object> {
    public Object json;
    public final RootBatchHandleAppsWorker worker;
    public final Context context;
    public final int cmd;

    public ChangeCacheCoroutine(int cmd, Context context, RootBatchHandleAppsWorker worker, Continuation completion) {
        super(2, completion);
        this.worker = worker;
        this.context = context;
        this.cmd = cmd;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ChangeCacheCoroutine) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        ChangeCacheCoroutine coroutine = new ChangeCacheCoroutine(cmd, context, worker, completion);
        coroutine.json = value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        JSONObject input = (JSONObject) json;
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        String[] pkgs = new String[apps.size()];
        String[] appNames = new String[apps.size()];
        for (int i = 0; i < pkgs.length; i++) {
            pkgs[i] = apps.get(i).packageName;
            appNames[i] = apps.get(i).loadLabel(pm).toString();
        }
        CommonUtils.putStringArray(input, "pkgs", pkgs);
        CommonUtils.putStringArray(input, "ans", appNames);
        Object result = new ClearCacheBatchCoroutine(cmd, context, worker, null).invoke(input, getCompletion());
        PendingIntent resultIntent = RootBatchHandleAppsWorker.resultMap.remove(worker.getId());
        if (resultIntent != null) {
            try {
                resultIntent.send();
            } catch (PendingIntent.CanceledException e) {
            }
        }
        return result;
    }
}
