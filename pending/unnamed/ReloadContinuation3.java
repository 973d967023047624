/*
 * Holds the paused state of AppGroupViewModel.reloadPkgs; invokeSuspend stores the resumed value
 * and calls reloadPkgs again with this object, so the reload continues where it stopped.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.dash.AppGroupsViewModel", f = "AppGroupsViewModel.kt", l = 146, m = "__ReLoad")
public final class ReloadContinuation3 extends ContinuationImpl {

    /**
     * Value handed in on resumption, read by reloadPkgs once it re-enters.
     */
    public Object result;
    public int label;
    /**
     * View model passed back to reloadPkgs on every resumption.
     */
    public final AppGroupViewModel owner;
    public AppGroupViewModel viewModel;

    public ReloadContinuation3(AppGroupViewModel model, Continuation<? super ReloadContinuation3> continuation)
    {
        super((Continuation) continuation);
        owner = model;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // The top bit of label marks a resumption, so reloadPkgs continues from its saved state.
        label |= 0x80000000;
        return AppGroupViewModel.reloadPkgs(owner, this);
    }
}
