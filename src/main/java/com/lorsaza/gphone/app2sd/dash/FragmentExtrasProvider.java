/*
 * Zero-argument supplier that yields the hosting activity's default creation extras on each call,
 * so a view model built with it gets the activity's extras, not the fragment's.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FragmentExtrasProvider extends AbstractLambda implements ResultSupplier {
	public final Fragment fragment;

	public FragmentExtrasProvider(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	@Override
	public final Object invoke() {
		return fragment.requireActivity().getDefaultViewModelCreationExtras();
	}
}
