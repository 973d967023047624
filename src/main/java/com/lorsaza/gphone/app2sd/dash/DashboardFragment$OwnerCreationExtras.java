/*
 * Supplies creation extras for dashboardViewModel from the owner held in the shared ValueHolder:
 * the owner's default extras if it implements HasDefaultViewModelProviderFactory, otherwise
 * CreationExtras.Empty.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.viewmodel.CreationExtras;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;
import unnamed.ValueHolder;

public final class DashboardFragment$OwnerCreationExtras extends AbstractLambda implements ResultSupplier {

   public final ValueHolder holder;

   public DashboardFragment$OwnerCreationExtras(ValueHolder holder) {
      super(0);
      this.holder = holder;
   }

   @Override
   public final CreationExtras getResult() {
      Object owner = this.holder.getValue();
      HasDefaultViewModelProviderFactory factoryOwner;
      // A null owner also takes the Empty branch, because instanceof is false for null.
      if (owner instanceof HasDefaultViewModelProviderFactory) {
         factoryOwner = (HasDefaultViewModelProviderFactory)owner;
      } else {
         factoryOwner = null;
      }

      return factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
   }
}
