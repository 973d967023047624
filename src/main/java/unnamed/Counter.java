/*
 * Mutable serializable int holder whose toString() prints the bare value.
 */
package unnamed;

import java.io.Serializable;

public final class Counter implements Serializable {
	public int value = 0;

	@Override
	public final String toString() {
		return String.valueOf(value);
	}
}
