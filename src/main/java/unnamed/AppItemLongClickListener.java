package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaza.gphone.app2sd.fragment.AppListFragment;

/**
 * A long press on a row of the move-apps list requests the row's popup menu from the renderer,
 * which first offers it to the fragment. The press is always consumed, so the grid does not open
 * its context menu a second time.
 */
public final class AppItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final AppListFragment fragment;

    public AppItemLongClickListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.rowRenderer != null) {
            fragment.rowRenderer.showContextMenu(view);
        }
        return true;
    }
}
