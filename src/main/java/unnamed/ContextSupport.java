package unnamed;

/**
 * Kinds of context holders.
 */
public final class ContextSupport {
    /** Holds the context that later work is done with. */
    public interface ContextFactory {
    }
}
