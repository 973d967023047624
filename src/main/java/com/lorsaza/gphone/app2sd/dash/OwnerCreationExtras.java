/*
 * Supplies creation extras for a view model scoped to the owner in the holder. Each call reads
 * that owner and returns its default extras when it implements HasDefaultViewModelProviderFactory,
 * otherwise CreationExtras.Empty. The owner is thus resolved only when the view model is first
 * requested.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;
import unnamed.ValueHolder;

public final class OwnerCreationExtras extends AbstractLambda implements ResultSupplier {
	public final ValueHolder holder;

	public OwnerCreationExtras(ValueHolder holder) {
		super(0);
		this.holder = holder;
	}

	@Override
	public final Object invoke() {
		ViewModelStoreOwner owner = (ViewModelStoreOwner) holder.getValue();
		HasDefaultViewModelProviderFactory hasExtras = null;
		if (owner instanceof HasDefaultViewModelProviderFactory) {
			hasExtras = (HasDefaultViewModelProviderFactory) owner;
		}

		CreationExtras extra;
		if (hasExtras != null) {
			extra = hasExtras.getDefaultViewModelCreationExtras();
		} else {
			extra = CreationExtras.Empty.INSTANCE;
		}

		return extra;
	}
}
