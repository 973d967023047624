package unnamed;

/**
 * labelBuilder and recycler are static and shared by every instance. count and item belong to
 * each instance.
 */
public final class SharedState
{
    public static StringBuilder labelBuilder;
    public static SizedValue recycler;

    public int count;
    public AppInfoEntry item;
}
