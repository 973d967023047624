/*
 * Builds an app-list row's context menu by handing the menu and the long-pressed row view to the
 * fragment's row renderer.
 */
package unnamed;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.lorsaza.gphone.app2sd.fragment.AppListFragment;

public final class ContextMenuListener2 implements View.OnCreateContextMenuListener {
	public final AppListFragment fragment;
	public ContextMenuListener2(final AppListFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
        // The cast assumes the menu was raised from an AdapterView; any other info type throws
        // ClassCastException.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // With no renderer, this listener adds nothing to the menu.
        if (null != fragment.rowRenderer) {
            fragment.rowRenderer.populateContextMenu(menu, info.targetView);
        }
	}
}
