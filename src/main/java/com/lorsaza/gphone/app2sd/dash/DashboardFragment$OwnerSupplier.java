/*
 * Turns the wrapped supplier's result into a ViewModelStoreOwner by a cast; built around a
 * FragmentSupplier it returns the fragment itself, and a result that is not an owner throws
 * ClassCastException.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardFragment$OwnerSupplier extends AbstractLambda implements ResultSupplier {

   public final ResultSupplier supplier;

   public DashboardFragment$OwnerSupplier(DashboardFragment$FragmentSupplier supplier) {
      super(0);
      this.supplier = supplier;
   }

   @Override
   public final ViewModelStoreOwner getResult() {
      ViewModelStoreOwner result = (ViewModelStoreOwner)this.supplier.getResult();
      return result;
   }
}
