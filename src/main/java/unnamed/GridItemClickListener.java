package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaza.gphone.app2sd.fragment.AppListHelper;
import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;

/**
 * A tap on a cell of the all-apps grid hands the cell's app to the fragment's item action, which
 * selects it. Cells without a bound app are ignored.
 */
public final class GridItemClickListener implements AdapterView.OnItemClickListener {
    public final ManageAllAppsFrg fragment;

    public GridItemClickListener(ManageAllAppsFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final AppListHelper.BaseViewHolder holder = AppListHelper.getHolder(view);
        if (holder != null && holder.app != null) {
            fragment.onItemAction(holder.app);
        }
    }
}
