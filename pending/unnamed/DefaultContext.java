package unnamed;

/**
 * Singleton with arity 0 whose 襺 pairs exh.鼵 with the shared dispatcher.
 */
public final class DefaultContext extends iwq implements idn {
    public static final DefaultContext instance = new DefaultContext(0);

    @Override
    public final Object 襺() {
        // Reads AppDispatchers.dispatcher, so it initializes AppDispatchers first.
        return exh.鼵.plus(AppDispatchers.dispatcher);
    }

    public DefaultContext(int arity) {
        super(arity);
    }
}
