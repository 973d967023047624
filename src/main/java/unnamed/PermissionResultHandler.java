/*
 * Coroutine body that turns a finished activity result into a yes or no for a permission checker's
 * callback. apply makes a fresh instance bound to the given completion through create and runs it
 * with Unit.
 */
package unnamed;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.wnd.CheckPostNotificationsPermission$m_oRequestNotyPermission$1$1", f = "CheckPostNotificationsPermission.kt", l = {}, m = "invokeSuspend")
public final class PermissionResultHandler extends AbstractIndexedTask implements BiFunc<Object, Object, Object> {
    public final PostNotificationsPermissionChecker checker;
    public final ActivityResult result;

    public PermissionResultHandler(ActivityResult activityResult, PostNotificationsPermissionChecker permissionChecker, Continuation<? super PermissionResultHandler> continuation3) {
        super(2, (Continuation) continuation3);
        this.result = activityResult;
        this.checker = permissionChecker;
    }

    @Override
    public final Object apply(Object coroutineScope, Object continuation3) {
        // The scope argument is cast to CoroutineScope before create gets it, so any other type
        // fails here with a ClassCastException.
        return ((PermissionResultHandler) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation3)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object any, Continuation<?> completionHandler) {
        // The result and checker are copied, so each run has its own continuation.
        return (Continuation<Unit>) (Continuation) new PermissionResultHandler(this.result, this.checker, (Continuation) completionHandler);
    }

    @Override
    public final Object invokeSuspend(Object any) {
        // Rethrows if the resumed value carries a failure.
        ResultKt.throwOnFailure(any);
        // RESULT_OK reports true and RESULT_CANCELED reports false; any other code leaves the
        // callback uncalled.
        if (this.result.getResultCode() == Activity.RESULT_OK) {
            this.checker.resultCallback.test((true));
        } else if (this.result.getResultCode() == Activity.RESULT_CANCELED) {
            this.checker.resultCallback.test((false));
        }
        return Unit.INSTANCE;
    }
}
