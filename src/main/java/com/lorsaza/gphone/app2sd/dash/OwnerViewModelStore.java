/*
 * Returns the ViewModelStore of the owner held in the holder, reading it on each call; with the
 * fragment as owner, DashboardViewModel is scoped to the fragment itself.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;
import unnamed.ValueHolder;

public final class OwnerViewModelStore extends AbstractLambda implements ResultSupplier {
	public final ValueHolder holder;

	public OwnerViewModelStore(ValueHolder holder) {
		super(0);
		this.holder = holder;
	}

	@Override
	public final Object invoke() {
		return ((ViewModelStoreOwner) holder.getValue()).getViewModelStore();
	}
}
