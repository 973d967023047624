/*
 * Adapts a BiFunc that returns a Number into a Comparator; the result goes through intValue(), and
 * a result that is not a Number throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class FunctionComparator implements Comparator {
    public final BiFunc function;

    public FunctionComparator(BiFunc compareFunction) {
        this.function = compareFunction;
    }

    @Override 
    public final int compare(Object obj, Object obj2) {
        return ((Number) this.function.apply(obj, obj2)).intValue();
    }
}
