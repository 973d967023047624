package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Copies each key and value of a map walk into the two arrays, at the next index.
 */
public final class ArrayFiller implements Function2<String, Long, Unit> {
    public final String[] names;
    public final long[] values;
    public int index;

    public ArrayFiller(String[] names, long[] values) {
        this.names = names;
        this.values = values;
    }

    @Override
    public final Unit invoke(String name, Long value) {
        names[index] = name;
        values[index] = value;
        index++;
        return Unit.INSTANCE;
    }
}
