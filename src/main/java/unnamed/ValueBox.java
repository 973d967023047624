/*
 * Mutable, serializable holder for one value; toString gives "null" while the value is null.
 */
package unnamed;

import java.io.Serializable;

public final class ValueBox<T> implements Serializable {
    public T value;

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
