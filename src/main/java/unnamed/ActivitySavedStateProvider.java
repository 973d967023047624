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
     * Saves the held activity's result registry into a new Bundle and returns it.
     */
    @Override
    public final Bundle saveState() {
        Bundle outState = new Bundle();
        this.activity.getActivityResultRegistry().onSaveInstanceState(outState);
        return outState;
    }
}
