package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaza.gphone.app2sd.group.ui.EditAppsOfGroupsWnd;

/**
 * The sort spinner of the edit-groups window: the chosen position becomes the stored filter
 * index, as the show-groups window's spinner does, and the observers of that index re-sort the
 * list and align the spinner.
 */
public final class SortSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final EditAppsOfGroupsWnd wnd;

    public SortSpinnerListener(EditAppsOfGroupsWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Negative positions leave the filter unchanged.
        if (position >= 0) {
            AppPreferences.setFilter(position);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
