/*
 * Supplies the host activity's default ViewModel factory, resolved on each getResult call;
 * requireActivity throws if the fragment is detached.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ViewModelFactoryProvider extends AbstractLambda implements ResultSupplier {
    public final Fragment fragment;

    public ViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment= fragment;

    }

    @Override
	public Object getResult() {
        return fragment.requireActivity().getDefaultViewModelProviderFactory();
    }

}
