/*
 * Runs a multi-select action mode for an AppQuery fragment. On creation it saves the value
 * returned by applying a status bar tint and builds the menu. Item clicks select all, clear all or
 * go to the fragment. On destruction it clears the selection and hands the saved value back to
 * MenuStateWriter.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;

import com.lorsaza.gphone.app2sd.group.ui.AppQuery;

public final class ActionModeCallback implements ActionMode.Callback {
    public final AppQuery fragment;
    /**
     * Holds the value returned when the tint is applied; it is passed back to MenuStateWriter when
     * the mode ends.
     */
    public int savedState;

    public ActionModeCallback(AppQuery fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        final int id = menuItem.getItemId();
        AppQuery fragment = this.fragment;

        if (id == R.id.select_all) {
            AppQuery.applySelectAll(fragment, true);
        } else if (id == R.id.clear_all) {
            AppQuery.applySelectAll(fragment, false);
        } else {
            fragment.onCustomMenuItem(menuItem);
        }

        // Every item counts as handled, including the ones passed on to the fragment.
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return fragment.onMenuPrepared((MenuBuilder) menu);
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        AppQuery fragment = this.fragment;

        savedState = AppBaseWindow.applyStatusBarTint(fragment.getActivity());

        fragment.updateActionTitle(actionMode);
        final MenuInflater inflater = actionMode.getMenuInflater();
        int menuResId = fragment.getExtraMenuResId();
        // A zero id means the fragment adds no extra menu; when it does add one, its items are
        // inflated before the common selection items.
        if (0 != menuResId) {
            inflater.inflate(menuResId, menu);
        }
        inflater.inflate(R.menu.common_selection_menu, menu);
        fragment.onSelectionCleared();
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        AppQuery fragment = this.fragment;
        AppQuery.applySelectAll(fragment, false);
        fragment.actionMode = null;
        MenuStateWriter.write(fragment.getActivity(), savedState);
        fragment.hideFloatingButton();
    }
}
