/*
 * Orders AppGroup objects by handing their name fields to the supplied String comparator; any
 * other argument type fails the cast.
 */
package unnamed;

import java.util.Comparator;

public final class NameComparator<T> implements Comparator {

	public final Comparator<String> delegate;

	public NameComparator(Comparator<String> delegate) {
		this.delegate = delegate;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
        return delegate.compare(((AppGroup) obj1).name, ((AppGroup) obj2).name);
    }
}
