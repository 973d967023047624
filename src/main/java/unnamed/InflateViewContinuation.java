/*
 * Coroutine body that inflates a layout resource through OkLayoutInflater's lazily held
 * LayoutInflater. The parent is passed for its layout params, but the view is not attached to it.
 * create copies the captured inflater, layout and parent into a fresh instance for each new
 * continuation. apply creates such an instance and runs invokeSuspend at once with Unit.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import tech.okcredit.layout_inflator.OkLayoutInflater;

@DebugMetadata(c = "tech.okcredit.layout_inflator.OkLayoutInflater$inflateView$2", f = "OkLayoutInflater.kt", l = {}, m = "invokeSuspend")
public final class InflateViewContinuation extends AbstractIndexedTask implements BiFunc<Object, Object, Object> {
    public final OkLayoutInflater $inflater;
    public final int $layoutRes;
    public final ViewGroup $parent;

    public InflateViewContinuation(OkLayoutInflater ddf9, int i, ViewGroup viewGroup, Continuation<? super InflateViewContinuation> continuation) {
        // 2 matches the two arguments apply takes, the scope and the continuation.
        super(2, (Continuation) continuation);
        this.$inflater = ddf9;
        this.$layoutRes = i;
        this.$parent = viewGroup;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each start gets its own instance, so continuation state is not shared between calls.
        return (Continuation<Unit>) (Continuation) new InflateViewContinuation(this.$inflater, this.$layoutRes, this.$parent, (Continuation) continuation);
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        return ((InflateViewContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        // getValue creates the inflater on first use. attachToRoot false returns the view with the
        // parent's layout params but not added to it.
        return ((LayoutInflater) this.$inflater.inflater.getValue()).inflate(this.$layoutRes, this.$parent, false);
    }
}
