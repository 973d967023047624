/*
 * Returns the ViewModelStore of the owner held in the holder; in DashboardWnd2 that owner is the
 * fragment, so the group view model lives in the fragment's own store.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;
import unnamed.ValueHolder;

public final class DashboardWnd2$ViewModelStoreGetter extends AbstractLambda implements ResultSupplier {
   public final ValueHolder ownerHolder;

   @Override
   public final Object invoke() {
      return ((ViewModelStoreOwner)this.ownerHolder.getValue()).getViewModelStore();
   }

   public DashboardWnd2$ViewModelStoreGetter(ValueHolder ownerHolder) {
      super(0);
      this.ownerHolder = ownerHolder;
   }
}
