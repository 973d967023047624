package unnamed;

/**
 * The token that lets only MultiProcessPreferencesProvider's own factory build the object it is
 * passed to.
 */
public final class EventTokenImpl implements MultiProcessPreferencesProvider.EventToken {
}
