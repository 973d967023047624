/*
 * Presents one iterator as a Sequence; iterator() returns the same instance each time, so later
 * passes continue where earlier ones stopped.
 */
package unnamed;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class IteratorIterable implements Sequence<Object> {
	public final Iterator iterator;

	public IteratorIterable(Iterator it) {
		this.iterator = it;
	}

	@Override
	public final Iterator<Object> iterator() {
		return this.iterator;
	}
}
