package unnamed;

/**
 * Posted for each package of a root uninstall batch: once with success set when it starts, then
 * with success cleared and error null on success or the error text on failure.
 */
public final class UninstallResultEvent {
    public String pkgName;
    public String label;
    public boolean success;
    public String error;
}
