/*
 * Keeps a suspended coroutine's state on an AppSizeHistoryDao between suspensions: its receiver, a
 * saved Context, the last resume result and the state label.
 */
package unnamed;

import android.content.Context;

import com.lorsaza.gphone.app2sd.group.AppSizeHistoryDao;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.group.AppSizeHistoryDao", f = "AppSizeHistory.kt", l = {
		667 }, m = "_AwaitUntilUsageStatsPermissionGranted")
final public class AwaitUsageStatsContinuation extends ContinuationImpl {
	public AwaitUsageStatsContinuation(AppSizeHistoryDao $this$_AwaitUntilUsageStatsPermissionGranted,
			Continuation<? super AwaitUsageStatsContinuation> continuation) {
		super((Continuation) continuation);
		this.$this$_AwaitUntilUsageStatsPermissionGranted = $this$_AwaitUntilUsageStatsPermissionGranted;
	}

	public final AppSizeHistoryDao $this$_AwaitUntilUsageStatsPermissionGranted;
	public Context context;
	public Object result;
	public int label;

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// The sign bit on label flags a resumption, so by the Kotlin coroutine convention the
		// re-entered call reuses this object.
		this.label |= Integer.MIN_VALUE;
		// Resumption goes through shouldSnapshot with zero, null and this continuation.
		return $this$_AwaitUntilUsageStatsPermissionGranted.shouldSnapshot(0L, null, this);
	}
}
