/*
 * Clears the whole "_base_sess" preference cache for the held context when run.
 */
package unnamed;

import android.content.Context;

public final class BaseSessionCleaner extends JsonWorker {
    public final Context context;

    public BaseSessionCleaner(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        PreferenceCache.get(context, "_base_sess").clear();
    }
}
