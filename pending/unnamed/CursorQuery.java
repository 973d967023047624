package unnamed;

import android.database.sqlite.SQLiteCursor;

public interface CursorQuery<P1, P2, P3, P4, R> extends dlt<R> {
    /**
     * P1 to P4 do not constrain the four untyped arguments.
     */
    SQLiteCursor query(Object p1, Object p2, Object p3, Object p4);
}
