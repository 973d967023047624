/*
 * Supplies the ViewModel factory for DashViewModel from the owner in the shared holder, so the
 * factory matches the store that ViewModelStoreLambda returns.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;
import unnamed.ValueHolder;

public final class OwnerFactoryLambda extends AbstractLambda implements ResultSupplier {
    public final Fragment fragment;
    public final ValueHolder ownerHolder;

    public OwnerFactoryLambda(Fragment pairFragment, ValueHolder pairLazy) {
        super(0);
        this.fragment = pairFragment;
        this.ownerHolder = pairLazy;
    }

    @Override
    public final Object getResult() {
        // The owner's default factory is used when the owner implements
        // HasDefaultViewModelProviderFactory and returns a non-null factory.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerHolder.getValue();
        Object factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? owner
                : null;
        if (factoryOwner != null) {
            ViewModelProvider.Factory factory = ((HasDefaultViewModelProviderFactory) factoryOwner)
                    .getDefaultViewModelProviderFactory();
            if (factory != null) {
                return factory;
            }
        }

        // Otherwise the fragment's own default factory is used; with the fragment as owner, both
        // paths give the same factory.
        ViewModelProvider.Factory factory =
                this.fragment.getDefaultViewModelProviderFactory();
        return factory;
    }

}
