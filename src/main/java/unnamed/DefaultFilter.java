package unnamed;

/**
 * The filter FilteredIterable uses: it keeps the elements that are not null.
 */
public final class DefaultFilter implements ValuePredicate<Object, Boolean> {
    public static final DefaultFilter INSTANCE = new DefaultFilter();

    @Override
    public final Boolean test(Object item) {
        return item != null;
    }
}
