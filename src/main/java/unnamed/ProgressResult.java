package unnamed;

/**
 * Posted for each package of a root move batch: once with flag set when it starts, then with flag
 * cleared and label null on success or the error text on failure.
 */
public final class ProgressResult {
    public String packageName;
    public boolean flag;
    public String label;
}
