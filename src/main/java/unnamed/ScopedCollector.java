package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.FlowCollector;

public final class ScopedCollector implements ValueFlow {
    public final ValueFlow upstream;
    public final BiFunc scope;

    public ScopedCollector(ValueFlow upstream, BiFunc scope) {
        this.upstream = upstream;
        this.scope = scope;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A new Ref.BooleanRef for each collect keeps separate collections independent. Suspension
        // is passed through; otherwise Unit is returned.
        final Object ret = upstream.collect(new DropWhileCollector(new Ref.BooleanRef(), collector, scope), continuation);
        if (ret == CoroutineSingletons.COROUTINE_SUSPENDED) return ret;
        return Unit.INSTANCE;
    }
}
