package unnamed;

import android.content.pm.ApplicationInfo;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Reads the three states of this install that the app checks elsewhere, each 1 when it holds:
 * the package carries a signature, it isn't debuggable, and its code comes as the three dex files
 * of its build. The restart action acts on any that doesn't.
 */
public final class ProcessStateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppBase app;
    public final Function3<Object, Object, Object, Object> action;

    public ProcessStateTask(final AppBase app, final Function3<Object, Object, Object, Object> action,
            final Continuation<? super ProcessStateTask> completion) {
        super(2, (Continuation<Object>) completion);
        this.app = app;
        this.action = action;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ProcessStateTask(app, action, (Continuation<? super ProcessStateTask>) completion);
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        return ((ProcessStateTask) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        ResultKt.throwOnFailure(result);
        final int signed = PackageUtils.getAppSignature(app) != null ? 1 : 0;
        final int release = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0 ? 1 : 0;
        int dexFiles = 0;
        for (final int count : HistoryUtil.getClassesDexCounts(app)) {
            dexFiles += count;
        }
        return action.invoke(signed, release, dexFiles == 3 ? 1 : 0);
    }
}
