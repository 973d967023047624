/*
 * Returns the activity's default ViewModelProvider factory when getResult() runs, so AppSetupWnd's
 * ViewModelLazy fetches it only when the view model is first needed.
 */
package com.lorsaza.gphone.app2sd.setup;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ActivityViewModelFactorySupplier extends AbstractLambda implements ResultSupplier {
	public final ComponentActivity activity;

	public ActivityViewModelFactorySupplier(ComponentActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public final Object getResult() {
		return activity.getDefaultViewModelProviderFactory();
	}
}
