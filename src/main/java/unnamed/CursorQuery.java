/*
 * Kotlin function type that declares one four-argument query returning an SQLiteCursor.
 */
package unnamed;

import android.database.sqlite.SQLiteCursor;

import kotlin.Function;

public interface CursorQuery<P1, P2, P3, P4, R> extends Function<R> {
    SQLiteCursor query(Object p1, Object p2, Object p3, Object p4);
}
