/*
 * Tests an item with accepts and an error with acceptsError.
 */
package unnamed;

public interface ItemPredicate<T> extends Deferred2<T> {
    boolean accepts(T _Item);
    boolean acceptsError(Throwable _error);
}
