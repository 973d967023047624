package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

/**
 * Supplies creation extras for the PkgSizeViewModel lazy, taken from requireActivity() rather than this
 * fragment.
 */
public final class FragmentCreationExtras1 extends AbstractLambda implements ResultSupplier {
    public final Fragment $this_activityViewModels;

    public FragmentCreationExtras1(Fragment fragment) {
        super(0);
        this.$this_activityViewModels = fragment;
    }

    @Override
    public final Object invoke() {
        return this.$this_activityViewModels.requireActivity().getDefaultViewModelCreationExtras();
    }
}
