/*
 * Returns the activity's ViewModelStore on each invoke, letting ViewModelLazy keep the
 * ImportViewModel in ClearCacheIgnoredImportWnd across activity recreation.
 */
package com.lorsaza.gphone.app2sd.ClearCache;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ViewModelStoreGetter extends AbstractLambda implements ResultSupplier {
	public final ComponentActivity activity;

	public ViewModelStoreGetter(ComponentActivity componentActivity) {
		super(0);
		this.activity = componentActivity;
	}

	@Override
	public final Object invoke() {
		return this.activity.getViewModelStore();
	}
}
