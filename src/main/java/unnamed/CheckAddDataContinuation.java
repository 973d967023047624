/*
 * Continuation state for a suspending AppSizeHistoryDao check. It keeps the values saved across
 * suspension, the resume label and the last result. On resumption it calls back into
 * isRecordEnabled with itself, so the suspended call continues where it stopped.
 */
package unnamed;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.group.AppSizeHistoryDao", f = "AppSizeHistory.kt", l = {297, 302}, m = "_CheckShouldCallAddDataByVersionChangedForAllApps")
public final class CheckAddDataContinuation extends ContinuationImpl {
    // Locals saved here before suspending are read back when the method resumes.
    public com.lorsaza.gphone.app2sd.group.AppSizeHistoryDao dao;
    public int label;
    public final com.lorsaza.gphone.app2sd.group.AppSizeHistoryDao owner;
    public Context context;
    public Object spilled;

    public CheckAddDataContinuation(com.lorsaza.gphone.app2sd.group.AppSizeHistoryDao appSizeHistoryDao, Continuation<? super CheckAddDataContinuation> continuation3) {
        super((Continuation) continuation3);
        this.owner = appSizeHistoryDao;
    }

    @Override // unnamed.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // Stores the result delivered on resumption so the resumed method can read it.
        this.spilled = result;
        // Setting the sign bit flags a resumption, so the callee reuses this object instead of
        // making a new one. It then clears the bit to recover the state label; for example, label
        // 1 becomes 0x80000001 here.
        this.label |= Integer.MIN_VALUE;
        // The check runs again with the context this continuation holds.
        return this.owner.isRecordEnabled(this.context, this);
    }
}
