package unnamed;

import kotlinx.coroutines.Dispatchers;

/**
 * Singleton with arity 0 whose getResult pairs Dispatchers.getMain() with the shared dispatcher.
 */
public final class MainContext extends AbstractLambda implements ResultSupplier {
    public static final MainContext instance = new MainContext(0);

    @Override
    public final Object getResult() {
        // Reads AppDispatchers.dispatcher, so it initializes AppDispatchers first.
        return Dispatchers.getMain().plus(AppDispatchers.dispatcher);
    }

    public MainContext(int arity) {
        super(arity);
    }
}
