/*
 * Orders AppGroup elements by their name field through the given string comparator; an element
 * that is not an AppGroup fails the cast.
 */
package unnamed;

import java.util.Comparator;

public final class NameComparator<T> implements Comparator<T> {
    public final Comparator<String> comparator;

    public NameComparator(final Comparator<String> comparator) {
        this.comparator = comparator;
    }

    public final int compare(final T t, final T t2) {
        final String name = ((AppGroup) t).name;
        final String name2 = ((AppGroup) t2).name;
        return this.comparator.compare(name, name2);
    }
}
