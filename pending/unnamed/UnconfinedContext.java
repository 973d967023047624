package unnamed;

/**
 * Singleton with arity 0 whose 襺 pairs exh.鷦 with the shared dispatcher.
 */
public final class UnconfinedContext extends iwq implements idn {
    public static final UnconfinedContext instance = new UnconfinedContext(0);

    @Override
    public final Object 襺() {
        // Reads AppDispatchers.dispatcher, so it initializes AppDispatchers first.
        return exh.鷦.plus(AppDispatchers.dispatcher);
    }

    public UnconfinedContext(int arity) {
        super(arity);
    }
}
