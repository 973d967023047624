/*
 * Returns the hosting activity's default view-model creation extras when called, so a fragment's
 * view model uses the activity's extras; requireActivity throws when the fragment is detached.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ViewModelExtrasProvider extends AbstractLambda implements ResultSupplier {
    @Override
    public final Object getResult() {
        return fragment.requireActivity().getDefaultViewModelCreationExtras();
    }

    public final Fragment fragment;

    public ViewModelExtrasProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
