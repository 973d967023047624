/*
 * accept casts its argument to Integer and does nothing else with it.
 */
package unnamed;

import java.util.function.Consumer;

public final class IntegerConsumer implements Consumer {
    @Override
    public final void accept(Object t) {
        Integer value = (Integer) t;
    }
}
