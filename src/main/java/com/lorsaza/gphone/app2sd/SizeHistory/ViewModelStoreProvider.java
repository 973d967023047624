/*
 * Supplies the host activity's ViewModelStore, so the ViewModel it backs lives in the activity,
 * not the fragment.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ViewModelStoreProvider extends AbstractLambda implements ResultSupplier {
	public final Fragment fragment;

	public ViewModelStoreProvider(Fragment fragment) {
		super(0);
		this.fragment= fragment;

	}

	@Override
	public Object getResult() {
		return fragment.requireActivity().getViewModelStore();
	}

}
