/*
 * Ties a SavedStateRegistry's permission to save state to a lifecycle: saving is allowed from
 * ON_START until ON_STOP. The observer must be registered on the owner's Lifecycle, and every
 * other event leaves the flag unchanged.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateObserver implements LifecycleEventObserver
{
    public final SavedStateRegistry registry;

    public SavedStateObserver(SavedStateRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            this.registry.isAllowingSavingState = true;
        }
        else if (event == Lifecycle.Event.ON_STOP) {
            this.registry.isAllowingSavingState = false;
        }
    }
}
