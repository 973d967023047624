/*
 * Zero-argument supplier returning the hosting activity's ViewModelStore, so a view model built
 * through it lives at activity scope rather than with the fragment.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FragmentStoreProvider extends AbstractLambda implements ResultSupplier {
	public final Fragment fragment;

	public FragmentStoreProvider(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	@Override
	public final Object invoke() {
		return fragment.requireActivity().getViewModelStore();
	}
}
