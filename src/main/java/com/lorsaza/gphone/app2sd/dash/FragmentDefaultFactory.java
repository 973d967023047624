/*
 * Supplies the view-model factory for a view model whose owner is resolved lazily through the
 * holder. Each call reads the owner from the holder and prefers that owner's default factory,
 * falling back to the fragment's own default factory.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;
import unnamed.ValueHolder;

public final class FragmentDefaultFactory extends AbstractLambda implements ResultSupplier {
	public final Fragment fragment;
	public final ValueHolder holder;

	public FragmentDefaultFactory(Fragment fragment, ValueHolder holder) {
		super(0);
		this.fragment = fragment;
		this.holder = holder;
	}

	@Override
	public final Object invoke() {
		ViewModelStoreOwner owner = (ViewModelStoreOwner) holder.getValue();
		HasDefaultViewModelProviderFactory hasDefaultFactory;
		if (owner instanceof HasDefaultViewModelProviderFactory) {
			hasDefaultFactory = (HasDefaultViewModelProviderFactory) owner;
		} else {
			hasDefaultFactory = null;
		}

		ViewModelProvider.Factory defaultFactory;
		// The fallback is taken when the owner does not implement
		// HasDefaultViewModelProviderFactory or returns a null factory.
		if (hasDefaultFactory != null && (defaultFactory = hasDefaultFactory.getDefaultViewModelProviderFactory()) != null) {
			return defaultFactory;
		} else {
			defaultFactory = fragment.getDefaultViewModelProviderFactory();
			return defaultFactory;
		}
	}
}
