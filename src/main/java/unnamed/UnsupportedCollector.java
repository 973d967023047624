/*
 * Any emit throws NullPointerException, as throwing null does, so this collector must never
 * receive values.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class UnsupportedCollector implements FlowCollector<Object> {
    @Override
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        throw null;
    }
}
