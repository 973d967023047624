package unnamed;

/**
 * LowRamCheck's answer, kept for the life of the process: '\0' until checked, then 'y' or 'n'.
 */
public final class RamFlagHolder {
    private static final RamFlagHolder INSTANCE = new RamFlagHolder();

    public char value;

    public static RamFlagHolder getInstance() {
        return INSTANCE;
    }
}
