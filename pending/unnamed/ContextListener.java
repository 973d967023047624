/*
 * Listener that waits for a context to become available and then hands its stored activity and
 * that context to a static ComponentActivity method.
 */
package unnamed;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class ContextListener implements OnContextAvailableListener {
    public final ComponentActivity activity;

    public ContextListener(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        // Passes the activity captured at construction, not one taken from the context.
        ComponentActivity.饔(this.activity, context);
    }
}
