package unnamed;

/**
 * Base of the app list filters: a search is active while the adapter holds filtered indices.
 */
public abstract class FilterBase extends SearchFilter {
    public abstract boolean isFiltered();

    @Override
    public final boolean isActive() {
        return isFiltered();
    }
}
