/*
 * Supplies the hosting activity's ViewModelStore, so SyncLoader is shared across that activity.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FragmentStoreLambdaAlt extends AbstractLambda implements ResultSupplier {
    public final Fragment fragment;

    public FragmentStoreLambdaAlt(Fragment pairFragment) {
        super(0);
        this.fragment = pairFragment;
    }

    @Override
    public final Object getResult() {
        // Throws through requireActivity when the fragment is not attached.
        return fragment.requireActivity().getViewModelStore();
    }

}
