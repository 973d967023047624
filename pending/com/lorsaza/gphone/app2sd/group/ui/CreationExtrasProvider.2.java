/*
 * Returns the activity's default ViewModel creation extras on request; ShowAppsOfGroupsWnd passes
 * one as the extras supplier of its ViewModelLazy.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class CreationExtrasProvider extends AbstractLambda implements ResultSupplier {
	public final ComponentActivity activity;

	public CreationExtrasProvider(ComponentActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public final Object getResult() {
		return this.activity.getDefaultViewModelCreationExtras();
	}
}
