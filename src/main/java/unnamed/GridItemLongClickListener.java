package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;

/**
 * A long press on a cell of the all-apps grid requests the cell's popup menu from the renderer,
 * which first offers it to the fragment. The press is always consumed, so the grid does not open
 * its context menu a second time.
 */
public final class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final ManageAllAppsFrg fragment;

    public GridItemLongClickListener(ManageAllAppsFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.itemRenderer != null) {
            fragment.itemRenderer.showContextMenu(view);
        }
        return true;
    }
}
