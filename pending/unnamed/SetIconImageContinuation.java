/*
 * Holds the suspended state of a coroutine in the app options window: the resume label, a name,
 * the window and the last result. On resume it records the result and re-enters
 * AppOptsWnd.loadThemeColors with itself as the continuation.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.wnd.AppOptsWnd;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.wnd.AppOptsWnd", f = "AppOptsWnd.kt", l = {329}, m = "_SetIconImageAndStatusAndToolbarColor")
public final class SetIconImageContinuation extends ContinuationImpl {
    public int label;
    public String name;
    public AppOptsWnd wnd;
    public Object result;
    public final AppOptsWnd owner;

    public SetIconImageContinuation(AppOptsWnd appOptsWnd, Continuation<? super SetIconImageContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = appOptsWnd;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit follows the Kotlin coroutine convention that tells the re-entered
        // function this is a resume, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return AppOptsWnd.loadThemeColors(this.owner, null, this);
    }
}
