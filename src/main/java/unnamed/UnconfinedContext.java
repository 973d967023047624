package unnamed;

import kotlinx.coroutines.Dispatchers;

/**
 * Singleton with arity 0 whose getResult pairs Dispatchers.getDefault() with the shared dispatcher.
 */
public final class UnconfinedContext extends AbstractLambda implements ResultSupplier {
    public static final UnconfinedContext instance = new UnconfinedContext(0);

    @Override
    public final Object getResult() {
        // Reads AppDispatchers.dispatcher, so it initializes AppDispatchers first.
        return Dispatchers.getDefault().plus(AppDispatchers.dispatcher);
    }

    public UnconfinedContext(int arity) {
        super(arity);
    }
}
