/*
 * Supplies creation extras for DashViewModel from the shared owner holder: the owner's default
 * extras when it implements HasDefaultViewModelProviderFactory, otherwise CreationExtras.Empty.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;
import unnamed.ValueHolder;

public final class OwnerExtrasLambda extends AbstractLambda implements ResultSupplier {
    public final ValueHolder ownerHolder;

    public OwnerExtrasLambda(ValueHolder pairLazy) {
        super(0);
        this.ownerHolder = pairLazy;
    }

    @Override
    public final Object getResult() {
        // The holder yields the fragment, and since an androidx Fragment implements the factory
        // interface, the first branch is the one taken here.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerHolder.getValue();
        HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
        return factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
    }

}
