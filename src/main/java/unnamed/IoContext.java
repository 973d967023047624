package unnamed;

import kotlinx.coroutines.Dispatchers;

/**
 * Singleton with arity 0 whose getResult pairs Dispatchers.getIO() with the shared dispatcher.
 */
public final class IoContext extends AbstractLambda implements ResultSupplier {
    public static final IoContext instance = new IoContext(0);

    @Override
    public final Object getResult() {
        // Reads AppDispatchers.dispatcher, so it initializes AppDispatchers first.
        return Dispatchers.getIO().plus(AppDispatchers.dispatcher);
    }

    public IoContext(int arity) {
        super(arity);
    }
}
