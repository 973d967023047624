/*
 * Holds a Context and a Listener that bind sets as a pair and clear nulls as a pair, so nothing
 * here keeps the context after clear.
 */
package unnamed;

import android.content.Context;

public class ContextBinding {
    public Context context;
    public Listener listener;

    public interface Listener {
    }

    public void bind(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void clear() {
        this.context = null;
        this.listener = null;
    }
}
