/*
 * Returns the activity's default ViewModel creation extras on each invoke, supplying ViewModelLazy
 * when ClearCacheIgnoredImportWnd builds its ViewModel.
 */
package com.lorsaza.gphone.app2sd.ClearCache;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class CreationExtrasGetter extends AbstractLambda implements ResultSupplier {
	public final ComponentActivity activity;

	public CreationExtrasGetter(ComponentActivity componentActivity) {
		super(0);
		this.activity = componentActivity;
	}

	@Override
	public final Object invoke() {
		return this.activity.getDefaultViewModelCreationExtras();
	}
}
