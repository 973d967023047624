/*
 * Orders elements by their AppGroup name field through the supplied String comparator; any element
 * that is not an AppGroup throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class NameComparator<T> implements Comparator<T> {
    public final Comparator comparator;

    public NameComparator(Comparator<String> comparator) {
        this.comparator = comparator;
    }

    @Override 
    public final int compare(T t, T t2) {
        return this.comparator.compare(((AppGroup) t).name, ((AppGroup) t2).name);
    }
}
