/*
 * Invokes the wrapped supplier and casts its result to ViewModelStoreOwner, throwing
 * ClassCastException otherwise; DashboardWnd2 wraps a FragmentSupplier, so this yields the
 * fragment.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardWnd2$OwnerGetter extends AbstractLambda implements ResultSupplier {
   public final ResultSupplier supplier;

   @Override
   public final Object invoke() {
      return (ViewModelStoreOwner)this.supplier.invoke();
   }

   public DashboardWnd2$OwnerGetter(DashboardWnd2$FragmentSupplier supplier) {
      super(0);
      this.supplier = supplier;
   }
}
