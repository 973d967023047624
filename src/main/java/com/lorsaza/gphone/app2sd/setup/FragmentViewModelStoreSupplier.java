package com.lorsaza.gphone.app2sd.setup;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

/**
 * Reads the ViewModelStore from fragment.requireActivity() when the view model is first resolved, not when the
 * fragment is constructed.
 */
public final class FragmentViewModelStoreSupplier extends AbstractLambda implements ResultSupplier {
	public final Fragment fragment;

	public FragmentViewModelStoreSupplier(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	@Override
	public final Object getResult() {
		return fragment.requireActivity().getViewModelStore();
	}
}
