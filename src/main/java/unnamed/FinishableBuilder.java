package unnamed;

/**
 * A collection being built: count items so far, read-only once finished. result is set when the
 * built content was handed over elsewhere, after which it can't be finished again.
 */
public class FinishableBuilder {
    /** What every finished builder without items becomes. */
    public static final FinishableBuilder EMPTY = new FinishableBuilder();

    public Object result;
    public boolean finished;
    public int count;

    /**
     * Seals the content; subclasses that keep more than the count override it.
     */
    public void complete() {
    }
}
