package unnamed;

/**
 * The answers of DeviceChecks' property and feature lookups, kept for the life of the process.
 * A flag is '\0' until checked, then 'y' or 'n'; a string is null until looked up.
 */
public final class DeviceCache {
    private static final DeviceCache INSTANCE = new DeviceCache();

    public char androidOneFlag;
    public char goEditionFlag;
    public char samsungFlag;
    public char oppoFlag;
    public char vivoFlag;
    public char oneplusFlag;
    public String emuiVersion;
    public String miuiVersionName;
    public String oneUiVersion;
    public int miuiVersionCode = Integer.MIN_VALUE;

    public static DeviceCache getInstance() {
        return INSTANCE;
    }
}
