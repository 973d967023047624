package unnamed;

/**
 * Holds the DEFAULT constant of each of the three style types.
 */
public final class Defaults {
    public static final PrimaryStyle primaryDefault;
    public static final SecondaryStyle secondaryDefault;
    public static final TertiaryStyle tertiaryDefault;

    static {
        primaryDefault = PrimaryStyle.DEFAULT;
        secondaryDefault = SecondaryStyle.DEFAULT;
        tertiaryDefault = TertiaryStyle.DEFAULT;
    }
}
