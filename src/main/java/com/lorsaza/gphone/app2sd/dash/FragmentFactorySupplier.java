/*
 * Zero-argument supplier returning the hosting activity's default view-model factory on each call;
 * the fragment must be attached, or requireActivity throws.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FragmentFactorySupplier extends AbstractLambda implements ResultSupplier {
	public final Fragment fragment;

	public FragmentFactorySupplier(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	@Override
	public final Object invoke() {
		return fragment.requireActivity().getDefaultViewModelProviderFactory();
	}
}
