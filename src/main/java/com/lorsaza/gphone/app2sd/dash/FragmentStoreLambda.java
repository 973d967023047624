/*
 * Supplies the hosting activity's ViewModelStore, so AppGroupViewModel is shared across that
 * activity.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FragmentStoreLambda extends AbstractLambda implements ResultSupplier {
    public final Fragment fragment;

    public FragmentStoreLambda(Fragment pairFragment) {
        super(0);
        this.fragment = pairFragment;
    }

    @Override
    public final Object getResult() {
        // Throws through requireActivity when the fragment is not attached.
        return fragment.requireActivity().getViewModelStore();
    }
}
