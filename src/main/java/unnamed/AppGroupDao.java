/*
 * Abstract data-access contract for AppGroup rows, adding a listing, a suspending lookup by string
 * and filtering by a list of Long values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

public abstract class AppGroupDao extends BaseDao<AppGroup> {
    public abstract ArrayList getItems();

    public abstract Object findItem(String str, Continuation findCallback);

    public abstract ArrayList<AppGroup> filterItems(List<Long> list);
}
