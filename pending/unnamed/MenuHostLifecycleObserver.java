/*
 * Adds or removes one MenuProvider in a MenuHostHelper's CopyOnWriteArrayList in response to
 * lifecycle events, picking the action by comparing each event with two events computed from the
 * state given at construction. An addition or removal is followed by running the helper's stored
 * Runnable. ON_DESTROY instead hands the provider to the helper's 纊 method.
 */
package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MenuHostLifecycleObserver implements LifecycleEventObserver {

    public final MenuHostHelper menuHostHelper;

    public final Lifecycle.State minState;

    public final MenuProvider menuProvider;

    public MenuHostLifecycleObserver(
            MenuHostHelper menuHostHelper,
            Lifecycle.State state,
            MenuProvider menuProvider) {
        super();
        this.menuHostHelper = menuHostHelper;
        this.minState = state;
        this.menuProvider = menuProvider;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source,
                                     Lifecycle.Event event) {
        Runnable runnable;
        MenuHostHelper menuHostHelper = this.menuHostHelper;
        // getClass() dereferences the helper, so a null helper throws NullPointerException here,
        // before the list is touched.
        menuHostHelper.getClass();

        Lifecycle.Event.Companion companion = Lifecycle.Event.Companion;
        Lifecycle.State state = this.minState;
        companion.getClass();
        Lifecycle.Event eventForState = Lifecycle.Event.Companion.鷦(state);
        CopyOnWriteArrayList copyOnWriteArrayList = menuHostHelper.鷦;
        runnable = menuHostHelper.黂;
        MenuProvider menuProvider = this.menuProvider;
        // Only the first matching branch runs, so an event equal to eventForState is never handled
        // as ON_DESTROY or as the removal event.
        if (event == eventForState) {
            // CopyOnWriteArrayList.add appends even when the provider is already present, and
            // remove drops one occurrence, so repeated matching events can leave duplicates.
            copyOnWriteArrayList.add(menuProvider);
            runnable.run();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            menuHostHelper.纊(menuProvider);
        } else if (event == Lifecycle.Event.Companion.黂(state)) {
            copyOnWriteArrayList.remove(menuProvider);
            runnable.run();
        }
    }
}
