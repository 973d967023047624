/*
 * Supplies the host activity's view-model store, so a view model obtained through it is shared
 * with the activity and any fragment using that store, not tied to this fragment.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class SizeHistoryFragment$FragmentViewModelStore extends AbstractLambda implements ResultSupplier {
    public final Fragment fragment;
    public SizeHistoryFragment$FragmentViewModelStore(Fragment fragment) { super(0); this.fragment = fragment; }
    @Override public final Object getResult() {
        return fragment.requireActivity().getViewModelStore();
    }
}
