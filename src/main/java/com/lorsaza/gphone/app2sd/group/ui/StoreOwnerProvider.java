/*
 * Returns the hosting activity's ViewModelStore, so a fragment's view model is scoped to, and
 * shared with, the activity; requireActivity throws when the fragment is detached.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class StoreOwnerProvider extends AbstractLambda implements ResultSupplier {
    @Override
    public final Object getResult() {
        return fragment.requireActivity().getViewModelStore();
    }

    public final Fragment fragment;

    public StoreOwnerProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
