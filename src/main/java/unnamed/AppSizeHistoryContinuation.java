/*
 * Keeps the values of a suspended call into AppSizeHistoryWnd.Companion.loadBackgroundColor across
 * suspension. invokeSuspend stores the resumed result, sets the sign bit of labelIndex and calls
 * loadBackgroundColor again with the owning window and this object.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.SizeHistory.AppSizeHistoryWnd;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.SizeHistory.AppSizeHistoryWnd", f = "AppSizeHistoryWnd.kt", l = 221, m = "_SetStatusAndToolbarColor")
public final class AppSizeHistoryContinuation extends ContinuationImpl {

    public int labelIndex;
    public AppSizeHistoryWnd wnd;
    public Object result;
    public String color;
    public final AppSizeHistoryWnd owner;

    public AppSizeHistoryContinuation(AppSizeHistoryWnd appSizeHistoryWnd, Continuation<? super AppSizeHistoryContinuation> ns) {
        super((Continuation) ns);
        this.owner = appSizeHistoryWnd;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelIndex |= Integer.MIN_VALUE;
        return AppSizeHistoryWnd.Companion.loadBackgroundColor(this.owner, this);
    }
}
