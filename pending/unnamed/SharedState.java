package unnamed;

/**
 * builder and cache are static and shared by every instance. count and holder belong to each
 * instance.
 */
public final class SharedState
{
    public static StringBuilder builder;
    public static SizedValue cache;

    public int count;
    public AppInfoEntry holder;
}
