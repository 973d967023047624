/*
 * Returns the activity's ViewModelStore at getResult() time, so SetupViewModel lives in that store
 * and StepProgressFragment can share it.
 */
package com.lorsaza.gphone.app2sd.setup;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ActivityViewModelStoreSupplier extends AbstractLambda implements ResultSupplier {
	public final ComponentActivity activity;

	public ActivityViewModelStoreSupplier(ComponentActivity activity) {
		super(0);
		this.activity = activity;
	}

	@Override
	public final Object getResult() {
		return activity.getViewModelStore();
	}
}
