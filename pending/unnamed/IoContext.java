package unnamed;

/**
 * Singleton with arity 0 whose 襺 pairs exh.纊 with the shared dispatcher.
 */
public final class IoContext extends iwq implements idn {
    public static final IoContext instance = new IoContext(0);

    @Override
    public final Object 襺() {
        // Reads AppDispatchers.dispatcher, so it initializes AppDispatchers first.
        return exh.纊.plus(AppDispatchers.dispatcher);
    }

    public IoContext(int arity) {
        super(arity);
    }
}
