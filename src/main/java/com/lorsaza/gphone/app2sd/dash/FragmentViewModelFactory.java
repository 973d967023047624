/*
 * Yields the hosting activity's default view-model factory on each call; paired with the activity
 * store supplier, it gives AppGroupViewModel its activity-scoped creation path.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FragmentViewModelFactory extends AbstractLambda implements ResultSupplier {
	public final Fragment fragment;

	public FragmentViewModelFactory(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	@Override
	public final Object invoke() {
		return fragment.requireActivity().getDefaultViewModelProviderFactory();
	}
}
