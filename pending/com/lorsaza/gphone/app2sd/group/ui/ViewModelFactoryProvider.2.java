/*
 * Returns the hosting activity's default view-model factory when called, so a fragment builds view
 * models the same way its activity does; requireActivity throws when the fragment is detached.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ViewModelFactoryProvider extends AbstractLambda implements ResultSupplier {
    @Override
    public final Object getResult() {
        return fragment.requireActivity().getDefaultViewModelProviderFactory();
    }

    public final Fragment fragment;

    public ViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
