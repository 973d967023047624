package unnamed;

/**
 * Holds the shared dispatcher, its combined context, and wrappers around the unconfined and
 * default context singletons.
 */
public final class AppDispatchers implements hwi {
    public static final AppDispatchers instance = new AppDispatchers();
    public static final bls dispatcher = bto.齸();
    /**
     * Depends on dispatcher, which is declared above it and so is initialized first.
     */
    public static final iww context = exh.躩.plus(AppDispatchers.dispatcher);
    public static final afc ioWrapper;
    public static final afc defaultWrapper;

    static {
        UnconfinedContext unconfined = UnconfinedContext.instance;
        ioWrapper = new afc<>(unconfined);
        DefaultContext defaultContext = DefaultContext.instance;
        defaultWrapper = new afc<>(defaultContext);
    }

    @Override
    public final iww 鷇() {
        return context;
    }
}
