/*
 * Body of the coroutine started when an item is picked in ShowAppsOfGroupsWnd's spinner: it stores
 * the picked position as the filter through AppPreferences.setFilter. invoke follows the
 * suspend-lambda pattern: create copies position and window into a new instance bound to the given
 * completion, and that copy's invokeSuspend runs with Unit.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd$_SetupActionBar$1$2$2$onItemSelected$1",
        f = "ShowAppsOfGroupsWnd.kt",
        l = {},
        m = "invokeSuspend")
public final class OnItemSelectedCoroutine extends AbstractIndexedTask implements Function2<Object, Object, Object> {
    public final int position;
    public final ShowAppsOfGroupsWnd wnd;

    public OnItemSelectedCoroutine(final int position, final ShowAppsOfGroupsWnd wnd, final Continuation<? super OnItemSelectedCoroutine> completion) {
        super(2, (Continuation) completion);
        this.position = position;
        this.wnd = wnd;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        return ((OnItemSelectedCoroutine) (Object) this.create(scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) (new OnItemSelectedCoroutine(this.position, this.wnd, (Continuation) completion));
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the coroutine is resumed with a failed result, this rethrows it before any preference
        // is written.
        ResultKt.throwOnFailure(result);
        int position = this.position;
        // A negative position, for example -1, leaves the filter as it was.
        if (position >= 0) {
            GroupAppListFragment groupAppListFragment = this.wnd.groupsFragment;
            // This throws NullPointerException when groupsFragment is null, so setFilter is then
            // not reached.
            groupAppListFragment.getClass();
            AppPreferences.setFilter(position);
        }
        return Unit.INSTANCE;
    }
}
