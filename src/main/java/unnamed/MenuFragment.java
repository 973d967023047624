/*
 * Adds an options menu to fragments that set hasMenu, routing the host activity's menu callbacks
 * into the abstract createMenu and handleMenuItem and the optional prepareMenu.
 */
package unnamed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;

public abstract class MenuFragment extends BaseFragment {
    public boolean hasMenu;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // hasMenu is read only here, so it must be set before the view is created; changing it
        // later has no effect on the current view.
        if (hasMenu) {
            // The provider is tied to the view lifecycle at RESUMED, so the items appear only
            // while the view is resumed and are removed when the view is destroyed.
            requireActivity().addMenuProvider(new MenuProvider() {
                @Override
                public final void onCreateMenu(Menu menu, MenuInflater inflater) {
                    createMenu(menu, inflater);
                }

                @Override
                public final void onPrepareMenu(Menu menu) {
                    prepareMenu(menu);
                }

                @Override
                public final void onMenuClosed(Menu menu) {}

                @Override
                public final boolean onMenuItemSelected(MenuItem item) {
                    return handleMenuItem(item);
                }
            }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract void createMenu(Menu menu, MenuInflater menuInflater);

    public void prepareMenu(Menu menu) {}

    public abstract boolean handleMenuItem(MenuItem menuItem);
}
