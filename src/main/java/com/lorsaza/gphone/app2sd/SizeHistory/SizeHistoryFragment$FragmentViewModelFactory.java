/*
 * Supplies the host activity's default view-model factory on demand, so the fragment's lazy view
 * model is built by the activity's factory; requireActivity throws if the fragment is detached.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class SizeHistoryFragment$FragmentViewModelFactory extends AbstractLambda implements ResultSupplier {
    public final Fragment fragment;
    public SizeHistoryFragment$FragmentViewModelFactory(Fragment fragment) { super(0); this.fragment = fragment; }
    @Override public final Object getResult() {
        return fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
