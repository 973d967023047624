/*
 * Reads the ViewModelStoreOwner from the holder and returns its default creation extras when it
 * implements HasDefaultViewModelProviderFactory, otherwise CreationExtras.Empty.INSTANCE.
 * DashboardWnd2 uses it for the group view model, whose owner is the fragment itself, so the first
 * branch is the one taken there.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;
import unnamed.ValueHolder;

public final class DashboardWnd2$OwnerExtrasGetter extends AbstractLambda implements ResultSupplier {
   public final ValueHolder ownerHolder;

   @Override
   public final Object invoke() {
      ViewModelStoreOwner owner = (ViewModelStoreOwner)this.ownerHolder.getValue();
      HasDefaultViewModelProviderFactory factoryProvider = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory)owner : null;
      return factoryProvider != null ? factoryProvider.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
   }

   public DashboardWnd2$OwnerExtrasGetter(ValueHolder ownerHolder) {
      super(0);
      this.ownerHolder = ownerHolder;
   }
}
