/*
 * Carries the state of AppGroupsViewModel.reLoad across a suspension: each resumption stores its
 * result in param, marks label, and calls reLoad again with this same continuation and the view
 * model captured at construction.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.group.ui.AppGroupsViewModel", f = "AppGroupsViewModel.kt", l = {62}, m = "__ReLoad")
public final class ReloadContinuation2 extends ContinuationImpl {
    public AppGroupsViewModel savedViewModel;
    public int label;
    public Object param;
    public final AppGroupsViewModel viewModel;

    public ReloadContinuation2(AppGroupsViewModel appGroupsViewModel, Continuation<? super ReloadContinuation2> continuation3) {
        super((Continuation) continuation3);
        viewModel = appGroupsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object any) {
        // The resumed value is stored before the re-entry below, so it is already in place when
        // reLoad runs.
        this.param = any;
        // Sets the sign bit of label and leaves its low bits intact. It then re-enters reLoad with
        // this continuation.
        this.label |= Integer.MIN_VALUE;
        return AppGroupsViewModel.reLoad(viewModel, this);
    }
}
