/*
 * Reads the owner from the shared ValueHolder and returns its ViewModelStore, so
 * dashboardViewModel is kept in that owner's store; the cast throws if the held value is not a
 * ViewModelStoreOwner.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;
import unnamed.ValueHolder;

public final class DashboardFragment$OwnerViewModelStore extends AbstractLambda implements ResultSupplier {

   public final ValueHolder holder;

   public DashboardFragment$OwnerViewModelStore(ValueHolder holder) {
      super(0);
      this.holder = holder;
   }

   @Override
   public final ViewModelStore getResult() {
      ViewModelStore result = ((ViewModelStoreOwner)this.holder.getValue()).getViewModelStore();
      return result;
   }
}
