/*
 * Supplies the hosting activity's default ViewModel creation extras to the ViewModelLazy for
 * AppGroupViewModel.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FragmentExtrasLambda extends AbstractLambda implements ResultSupplier {
    public final Fragment fragment;

    public FragmentExtrasLambda(Fragment pairFragment) {
        super(0);
        this.fragment = pairFragment;
    }

    @Override
    public final Object getResult() {
        // requireActivity throws when the fragment is not attached, so this must run after attach.
        return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
    }
}
