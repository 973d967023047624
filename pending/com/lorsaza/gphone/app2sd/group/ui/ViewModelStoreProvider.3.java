/*
 * Returns the activity's ViewModelStore on request; ShowAppsOfGroupsWnd passes one as the store
 * supplier that its ViewModelLazy keeps the group view model in.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ViewModelStoreProvider extends AbstractLambda implements ResultSupplier {
	public final ComponentActivity activity;

	public ViewModelStoreProvider(ComponentActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public final Object getResult() {
		return this.activity.getViewModelStore();
	}
}
