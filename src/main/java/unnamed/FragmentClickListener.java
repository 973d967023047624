package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Click handler of the "pro only" mask over the older part of a size-history chart: it opens the
 * purchase screen, when purchases are enabled. The index tells the chart fragment it serves
 * (0 per-app history, 1 device history); both act the same.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public FragmentClickListener(int index, Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PurchaseActivity.launchIfEnabled(fragment.requireActivity());
    }
}
