/*
 * A coroutine continuation for SyncLoader.sync. It stores the value it is resumed with and then
 * re-enters sync with itself as the continuation, always passing false as the first argument.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.dash.AppsViewModel", f = "AppsViewModel.kt", l = {75, 82, 89}, m = "__ReLoad")
public final class ReloadContinuation extends ContinuationImpl {

    public boolean flag;
    public SyncLoader model;
    public boolean force;
    public CoreApp context;

    public final SyncLoader owner;
    public int state;
    public Object result;

    public ReloadContinuation(SyncLoader owner, Continuation<? super ReloadContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of state flags this continuation before it is handed back to sync;
        // the lower bits stay as they were.
        this.state |= Integer.MIN_VALUE;
        return owner.sync(false, this);
    }
}
