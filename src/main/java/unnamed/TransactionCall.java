/*
 * Runs the DAO's update adapter on one query inside a database transaction. The transaction is
 * marked successful only when handle returns normally, and endTransaction runs in every case,
 * including when handle throws.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class TransactionCall implements Callable {
    public final PkgGroupDao owner;
    public final CategoryEntry query;

    public TransactionCall(PkgGroupDao owner, CategoryEntry query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final Object call() {
        var dao = owner;
        var db = dao.db;
        db.beginTransaction();
        try {
            var result = dao.updateAdapter.handle(query);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
