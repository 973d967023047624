package unnamed;

import kotlinx.coroutines.Dispatchers;

/**
 * Singleton with arity 0 whose getResult pairs Dispatchers.getUnconfined() with the shared dispatcher.
 */
public final class DefaultContext extends AbstractLambda implements ResultSupplier {
    public static final DefaultContext instance = new DefaultContext(0);

    @Override
    public final Object getResult() {
        // Reads AppDispatchers.dispatcher, so it initializes AppDispatchers first.
        return Dispatchers.getUnconfined().plus(AppDispatchers.dispatcher);
    }

    public DefaultContext(int arity) {
        super(arity);
    }
}
