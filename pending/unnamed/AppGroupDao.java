package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for AppGroup rows; subclasses supply the query methods.
 */
public abstract class AppGroupDao extends BaseDao<AppGroup> {
    public abstract ArrayList getItems();

    public abstract Object findItem(String str, FindCallback findCallback);

    public abstract ArrayList filterItems(List<AppGroup> list);
}
