/*
 * Ties a menu provider to a lifecycle, so the provider is taken off its MenuHostHelper once the
 * observed owner is destroyed.
 */
package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * On ON_DESTROY, passes the provider to removeMenuProvider on the host helper. Every other
 * lifecycle event is ignored.
 */
public final class MenuLifecycleObserver implements LifecycleEventObserver {
    /**
     * The constructor only stores both references; the observer has effect only after a caller
     * adds it to a Lifecycle.
     */
    public MenuLifecycleObserver(final MenuHostHelper a_oMenuHostHolder, final MenuProvider a_oMenuProvider) {
        menuHostHolder = a_oMenuHostHolder;
        menuProvider = a_oMenuProvider;
    }

    public final MenuHostHelper menuHostHolder;
    public final MenuProvider menuProvider;

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        MenuHostHelper data = this.menuHostHolder;
        if (event == Lifecycle.Event.ON_DESTROY) {
            data.removeMenuProvider(menuProvider);
        }
    }
}
