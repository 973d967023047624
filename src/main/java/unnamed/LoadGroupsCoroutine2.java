package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Runs once the group list window is resumed after apps were given groups: the groups view model
 * reloads, so the group names under each app are current.
 */
public final class LoadGroupsCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppGroupListFragment fragment;

    public LoadGroupsCoroutine2(AppGroupListFragment fragment, Continuation<? super LoadGroupsCoroutine2> completion) {
        super(2, (Continuation<Object>) completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LoadGroupsCoroutine2(fragment, (Continuation<? super LoadGroupsCoroutine2>) completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadGroupsCoroutine2) (Object) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        fragment.getAppsViewModel().refresh();
        return Unit.INSTANCE;
    }
}
