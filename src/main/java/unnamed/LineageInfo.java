package unnamed;

/**
 * What the diagnostic report knows of LineageOS: its platform SDK level, read once from the system
 * properties (Integer.MIN_VALUE until then, 0 when the device isn't LineageOS).
 */
public final class LineageInfo {
    private static final LineageInfo INSTANCE = new LineageInfo();

    public int platformSdk = Integer.MIN_VALUE;

    public static LineageInfo getInstance() {
        return INSTANCE;
    }
}
