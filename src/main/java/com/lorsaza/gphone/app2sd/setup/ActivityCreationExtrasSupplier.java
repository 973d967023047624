/*
 * Supplies the activity's default view model creation extras at each getResult() call, for
 * AppSetupWnd's ViewModelLazy alongside the store and factory suppliers.
 */
package com.lorsaza.gphone.app2sd.setup;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ActivityCreationExtrasSupplier extends AbstractLambda implements ResultSupplier {
	public final ComponentActivity activity;

	public ActivityCreationExtrasSupplier(ComponentActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public final Object getResult() {
		return activity.getDefaultViewModelCreationExtras();
	}
}
