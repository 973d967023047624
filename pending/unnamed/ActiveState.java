package unnamed;

/**
 * Singleton with no state. toString always gives "Active".
 */
public final class ActiveState implements ivv {
    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public final String toString() {
        return "Active";
    }
}
