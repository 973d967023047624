package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.AdaptedFunctionReference;

/**
 * A plain one-argument callback adapted to a suspend function of that argument (the
 * "suspendConversion" reference that Kotlin makes): it runs the callback and completes at once.
 */
public final class hmg extends AdaptedFunctionReference implements Function2 {
    public hmg(final int arity, final Object receiver, final Class<?> owner, final String name, final String signature,
            final int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(final Object arg, final Object continuation) {
        ((Function1<Object, Object>) receiver).invoke(arg);
        return Unit.INSTANCE;
    }
}
