/*
 * Runs the owner's pending result, if there is one. When the result's 黂 value is set, it goes to
 * every listener in the owner's 黂 list; otherwise the result's 鷦 value goes to jc.黂 along with the
 * owner.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ResultDispatcher implements Runnable {
    public final jc owner;

    public ResultDispatcher(jc owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.owner.襺 == null) {
            return;
        }
        dxp result = this.owner.襺;
        Object obj = result.黂;
        if (obj != null) {
            synchronized (this.owner) {
                // Iterating a copy means a listener that changes the owner's list during onResult
                // cannot cause a ConcurrentModificationException in this loop.
                Iterator it = new ArrayList(this.owner.黂).iterator();
                while (it.hasNext()) {
                    ((gov) it.next()).onResult(obj);
                }
            }
            return;
        }
        jc.黂(this.owner, result.鷦);
    }
}
