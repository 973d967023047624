/*
 * Adapts a BiFunc to Comparator: for every kind, it passes both objects to owner.apply and returns
 * the resulting Number's int value.
 */
package unnamed;

import java.util.Comparator;

public final class SortAdapter implements Comparator {
	public final int kind;
	public final BiFunc owner;

	public SortAdapter(BiFunc owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		switch(kind) {
		case 0: {
			return ((Number) owner.apply(obj1, obj2)).intValue();
		}

		default: {
			return ((Number) owner.apply(obj1, obj2)).intValue();
		}

		}
	}
}
