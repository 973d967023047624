/*
 * Suspension frame for AppStorageWnd.showSizes: the mutable fields hold that function's saved
 * locals, and label holds its resume state between suspensions.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.app2sd.wnd.AppStorageWnd;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.wnd.AppOptsFrg", f = "AppOptsFrg.kt", l = 322, m = "__UpdateApkCard")
public final class UpdateApkCardContinuation extends ContinuationImpl {
    public StringBuilder helper;
    public AppStorageWnd fragment;
    public LongValue sizeInfo;
    public View cardView;
    public int label;
    public Object result;
    public AppInfoEntry apkInfo;
    public StringBuilder builder;
    public LongValue cachedInfo;
    public final AppStorageWnd owner;

    public UpdateApkCardContinuation(AppStorageWnd frg, Continuation<? super UpdateApkCardContinuation> continuation) {
        super((Continuation) continuation);
        owner = frg;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        // Sets the sign bit of label while the state number stays in the lower bits, then
        // re-enters showSizes with null arguments and this frame, whose fields and stored result
        // carry the state.
        label |= Integer.MIN_VALUE;
        return owner.showSizes(null, null, this);
    }
}
