package unnamed;

import java.util.Iterator;

public final class IteratorIterable implements IterableSource<Object> {
	public final Iterator iterator;

	public IteratorIterable(Iterator it) {
		this.iterator = it;
	}

	@Override
	public final Iterator<Object> iterator() {
		return this.iterator;
	}
}
