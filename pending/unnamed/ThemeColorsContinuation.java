/*
 * Holds the saved state of the suspending CoreApp._OnThemeColorsChanged call: L$0 keeps the app
 * across suspensions, and label records the step at which to resume.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.main.CoreApp", f = "CoreApp.kt", l = {457, 458, 459}, m = "_OnThemeColorsChanged")
public final class ThemeColorsContinuation extends ContinuationImpl {
    public CoreApp L$0;
    public Object result;
    public int label;
    public final CoreApp this$0;

    public ThemeColorsContinuation(CoreApp coreApp, Continuation<? super ThemeColorsContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = coreApp;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ThemeColorsContinuation obj = this;
        obj.result = $result;
        // Setting the sign bit tells _OnThemeColorsChanged to reuse this continuation as a resume,
        // not as a fresh call.
        obj.label |= Integer.MIN_VALUE;
        return CoreApp._OnThemeColorsChanged(this.this$0, obj);
    }
}
