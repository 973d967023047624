package unnamed;

/**
 * Singleton with arity 0 whose 襺 pairs exh.襺 with the shared dispatcher.
 */
public final class MainContext extends iwq implements idn {
    public static final MainContext instance = new MainContext(0);

    @Override
    public final Object 襺() {
        // Reads AppDispatchers.dispatcher, so it initializes AppDispatchers first.
        return exh.襺.plus(AppDispatchers.dispatcher);
    }

    public MainContext(int arity) {
        super(arity);
    }
}
