package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

/**
 * Calls the wrapped supplier and casts the result to ViewModelStoreOwner, throwing
 * ClassCastException if it is not one; HideAppsFrg wraps this lazily as the dashboard owner.
 */
public final class OwnerStoreGetter extends AbstractLambda implements ResultSupplier {
	public final ResultSupplier supplier;

	public OwnerStoreGetter(FragmentSelfSupplier supplier) {
		super(0);
		this.supplier = supplier;
	}

	@Override
	public final Object invoke() {
		return (ViewModelStoreOwner) supplier.invoke();
	}
}
