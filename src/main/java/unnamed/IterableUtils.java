/*
 * Copies a Kotlin Sequence into a List while avoiding allocation for small results. An empty
 * sequence gives the shared empty list, one element gives an immutable singleton list, and two or
 * more give a new ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

public class IterableUtils {
    public static <T> List<T> toList(Sequence<? extends T> iterable) {
        Iterator<? extends T> it = iterable.iterator();
        if (!it.hasNext()) {
            return CollectionsKt.emptyList();
        }
        T first = it.next();
        if (!it.hasNext()) {
            return Collections.singletonList(first);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(first);
        // The do-while is valid because hasNext was just true, and the sequence is iterated only
        // once.
        do {
            arrayList.add(it.next());
        } while (it.hasNext());
        return arrayList;
    }
}
