/*
 * Builds the context menu for a row of the ManageAllAppsFrg list by handing the menu and the
 * pressed row's view to the fragment's item renderer.
 */
package unnamed;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;

public final class ContextMenuListener implements View.OnCreateContextMenuListener {
    public final ManageAllAppsFrg fragment;

    public ContextMenuListener(ManageAllAppsFrg context) {
        this.fragment = context;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast assumes the menu was opened from an AdapterView, whose info carries the target
        // row view.
        AdapterView.AdapterContextMenuInfo contextInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        fragment.itemRenderer.populateContextMenu(menu, contextInfo.targetView);
    }
}
