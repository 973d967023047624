package unnamed;

import android.view.ViewGroup;

@gbo(c = "tech.okcredit.layout_inflator.OkLayoutInflater$inflateView$2", f = "OkLayoutInflater.kt", l = {}, m = "invokeSuspend")
public final class InflateViewContinuation extends AbstractIndexedTask implements BiFunc {
    public final ddf $inflater;
    public final int $layoutRes;
    public final ViewGroup $parent;

    // Captures the inflater, layout and parent so that create() can build a fresh copy for each
    // run.
    public InflateViewContinuation(ddf ddf9, int i, ViewGroup viewGroup, ns<? super InflateViewContinuation> continuation) {
        super(2, (ns) continuation);
        this.$inflater = ddf9;
        this.$layoutRes = i;
        this.$parent = viewGroup;
    }

    @Override
    public final ns<ffp> create(Object obj, ns<?> continuation) {
        return (ns<ffp>) (ns) new InflateViewContinuation(this.$inflater, this.$layoutRes, this.$parent, (ns) continuation);
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        // Each call runs a new instance, so no state carries over between calls.
        return ((InflateViewContinuation) (Object) create((hwi) obj, (ns) obj2)).invokeSuspend(ffp.黂);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure passed in is rethrown before anything is inflated.
        ThrowableUnwrapper.unwrapAndThrow(obj);
        return ((ddf.hzv) this.$inflater.鼵.getValue()).inflate(this.$layoutRes, this.$parent, false);
    }
}
