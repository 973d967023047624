package unnamed;

import android.app.Activity;

import androidx.activity.result.ActivityResult;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.wnd.CheckPostNotificationsPermission$m_oRequestNotyPermission$1$1", f = "CheckPostNotificationsPermission.kt", l = {}, m = "invokeSuspend")
public final class PermissionResultHandler extends AbstractIndexedTask implements BiFunc {
    public final PostNotificationsPermissionChecker checker;
    public final ActivityResult result;

    public PermissionResultHandler(ActivityResult activityResult, PostNotificationsPermissionChecker permissionChecker, Continuation3<? super PermissionResultHandler> continuation3) {
        super(2, (Continuation3) continuation3);
        this.result = activityResult;
        this.checker = permissionChecker;
    }

    @Override
    public final Object apply(Object coroutineScope, Object continuation3) {
        // Builds a fresh instance bound to the given continuation and runs it with Unit.
        return ((PermissionResultHandler) (Object) create((CoroutineScope) coroutineScope, (Continuation3) continuation3)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation3<Unit> create(Object any, Continuation3<?> completionHandler) {
        return (Continuation3<Unit>) (Continuation3) new PermissionResultHandler(this.result, this.checker, (Continuation3) completionHandler);
    }

    @Override
    public final Object invokeSuspend(Object any) {
        ThrowableUnwrapper.unwrapAndThrow(any);
        // RESULT_OK reports true and RESULT_CANCELED reports false. Any other code leaves the
        // callback uncalled.
        if (this.result.躩 == Activity.RESULT_OK) {
            this.checker.resultCallback.test((true));
        } else if (this.result.躩 == Activity.RESULT_CANCELED) {
            this.checker.resultCallback.test((false));
        }
        return Unit.INSTANCE;
    }
}
