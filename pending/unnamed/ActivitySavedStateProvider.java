package unnamed;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.savedstate.SavedStateRegistry;

/**
 * SavedStateProvider for a ComponentActivity.
 */
public final class ActivitySavedStateProvider implements SavedStateRegistry.SavedStateProvider {
    public final ComponentActivity activity;

    public ActivitySavedStateProvider(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    /**
     * Delegates to ComponentActivity.鱒 with the held activity and returns its Bundle unchanged.
     */
    @Override
    public final Bundle saveState() {
        return ComponentActivity.鱒(this.activity);
    }
}
