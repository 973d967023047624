/*
 * Supplies the host activity's default view-model creation extras on demand; going through
 * requireActivity scopes the fragment's view model to its activity and throws if the fragment is
 * detached.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class SizeHistoryFragment$FragmentViewModelExtras extends AbstractLambda implements ResultSupplier {
    public final Fragment fragment;
    public SizeHistoryFragment$FragmentViewModelExtras(Fragment fragment) { super(0); this.fragment = fragment; }
    @Override public final Object getResult() {
        return fragment.requireActivity().getDefaultViewModelCreationExtras();
    }
}
