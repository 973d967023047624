/*
 * Adapts a SavedStateHandle as a SavedStateRegistry.SavedStateProvider by delegating saveState to
 * the handle's own savedStateProvider(). Both branches of the kind switch do the same, so kind
 * never changes the returned Bundle.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

public final class HandleStateProvider implements SavedStateRegistry.SavedStateProvider {
    @Override
    public final Bundle saveState() {
        switch (kind) {
            case 0:
                return handle.savedStateProvider().saveState();
            default:
                return handle.savedStateProvider().saveState();
        }
    }

    public final int kind;
    public HandleStateProvider(SavedStateHandle o, int i) {
        kind = i;
        handle = o;
    }

    public final SavedStateHandle handle;
}
