package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaza.gphone.app2sd.fragment.AppListFragment;
import com.lorsaza.gphone.app2sd.fragment.AppListHelper;

/**
 * A tap on a row of the move-apps list hands the row's app to the fragment's item action, which
 * selects it. Rows without a bound app are ignored.
 */
public final class AppItemClickListener implements AdapterView.OnItemClickListener {
    public final AppListFragment fragment;

    public AppItemClickListener(AppListFragment fragment) {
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
