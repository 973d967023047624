/*
 * Holds the suspended state of a DAO query coroutine: the dao, exact time, index and label survive
 * between suspensions, and invokeSuspend re-enters the DAO query with this object as its
 * continuation.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.group.AppSizeHistoryDao;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.group.AppSizeHistoryDao", f = "AppSizeHistory.kt", l = {457, 457}, m = "_FindExactOrNewest")
public final class FindExactOrNewestContinuation extends ContinuationImpl {
    public AppSizeHistoryDao dao;
    public int label;
    public long exactTime;
    public int index;
    public Object result;
    public final AppSizeHistoryDao outer;

    public FindExactOrNewestContinuation(AppSizeHistoryDao outer, Continuation<? super FindExactOrNewestContinuation> cont) {
        super((Continuation) cont);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks the call as a resumption, so the query method
        // continues from the stored state instead of starting anew.
        this.label |= Integer.MIN_VALUE;
        return this.outer.getRecordsOnHour(0L, 0L, this);
    }
}
