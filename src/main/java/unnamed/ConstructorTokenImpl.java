package unnamed;

/**
 * The token that lets only MultiProcessPreferencesProvider's own factory build the object it is
 * passed to.
 */
public final class ConstructorTokenImpl implements MultiProcessPreferencesProvider.ConstructorToken {
}
