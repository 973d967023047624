package unnamed;

/**
 * Holds only aliases of dispatcher objects. Despite their names, every *Color field is a
 * DispatchContext from DispatcherRegistry.
 */
public final class ThemeDefaults {

    public static final AppDispatchers defaultTheme = AppDispatchers.instance;

    public static final DispatchContext primaryColor = DispatcherRegistry.defaultContext;

    public static final DispatchContext accentColor = DispatcherRegistry.ioContext;

    public static final DispatchContext surfaceColor = DispatcherRegistry.mainContext;

    public static final DispatchContext backgroundColor = DispatcherRegistry.unconfinedContext;

    public static final DispatchContext errorColor = DispatcherRegistry.errorContext;
}
