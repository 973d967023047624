/*
 * Declares a single callback that receives a ListIterator of exn entries.
 */
package unnamed;

import java.util.ListIterator;

public interface PathChildCollector
{
    void collectChildren(ListIterator<exn> iterator);
}
