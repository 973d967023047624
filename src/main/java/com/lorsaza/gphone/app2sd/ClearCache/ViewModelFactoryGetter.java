/*
 * Returns the activity's default ViewModelProvider factory on each invoke, which ViewModelLazy
 * uses to create the ImportViewModel in ClearCacheIgnoredImportWnd.
 */
package com.lorsaza.gphone.app2sd.ClearCache;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ViewModelFactoryGetter extends AbstractLambda implements ResultSupplier {
	public final ComponentActivity activity;

	public ViewModelFactoryGetter(ComponentActivity componentActivity) {
		super(0);
		this.activity = componentActivity;
	}

	@Override
	public final Object invoke() {
		return this.activity.getDefaultViewModelProviderFactory();
	}
}
