/*
 * Zero-argument supplier that returns the fragment it was built with, so a lazy chain can resolve
 * the fragment itself as a view-model owner.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FragmentSelfSupplier extends AbstractLambda implements ResultSupplier {
	public final Fragment fragment;

	public FragmentSelfSupplier(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}

	@Override
	public final Object invoke() {
		return fragment;
	}
}
