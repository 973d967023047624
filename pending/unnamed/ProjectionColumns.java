package unnamed;

public final class ProjectionColumns
{
    /**
     * A shared set of five column names, built once when the class loads.
     */
    public static final ColorSource.KeyPair COLUMNS = ColorSource.KeyPair.of("nm", "p", "s", "r", "hd");
}
