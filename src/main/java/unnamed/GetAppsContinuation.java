/*
 * Holds the state of a suspended SyncLoader.loadData call. On resumption, invokeSuspend stores the
 * resumed value in result, sets the top bit of label, and calls loadData again with placeholder
 * arguments and this object as its continuation.
 */
package unnamed;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.dash.AppsViewModel", f = "AppsViewModel.kt", l = 44, m = "GetApps")
public final class GetAppsContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public SyncLoader view;
    public boolean savedFlag;
    public boolean savedOption;
    public Context savedContext;
    public final SyncLoader syncLoader;
    public int savedIndex;
    public int savedCount;
    public boolean savedSwitch;

    public GetAppsContinuation(SyncLoader loader, Continuation<? super GetAppsContinuation> continuation)
    {
        super((Continuation) continuation);
        syncLoader = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        label |= 0x80000000;
        return syncLoader.loadData(null, 0, 0, false, false, this);
    }
}
