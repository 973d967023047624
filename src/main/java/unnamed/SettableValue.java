/*
 * Value source that also accepts new values, through setValue and as a FlowCollector.
 */
package unnamed;

import kotlinx.coroutines.flow.FlowCollector;

public interface SettableValue<T> extends ValueSupplier<T>, ValueFlow, FlowCollector {
    void setValue(T value);
}
