/*
 * Chooses the factory for dashboardViewModel: it first asks the owner held in the shared
 * ValueHolder for its default factory, and otherwise uses the fragment's own default factory.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import unnamed.ResultSupplier;
import unnamed.AbstractLambda;
import unnamed.ValueHolder;

public final class DashboardFragment$ViewModelFactoryResolver extends AbstractLambda implements ResultSupplier {

   public final Fragment fragment;
   public final ValueHolder holder;

   public DashboardFragment$ViewModelFactoryResolver(Fragment fragment, ValueHolder holder) {
      super(0);
      this.fragment = fragment;
      this.holder = holder;
   }

   @Override
   public final Object getResult() {
      Object owner = this.holder.getValue();
      HasDefaultViewModelProviderFactory factoryOwner;
      if (owner instanceof HasDefaultViewModelProviderFactory) {
         factoryOwner = (HasDefaultViewModelProviderFactory)owner;
      } else {
         factoryOwner = null;
      }

      ViewModelProvider.Factory factory;
      // The fallback is taken when the owner is null, does not implement
      // HasDefaultViewModelProviderFactory, or returns a null factory; with the fragment as the
      // owner, both paths call the same method on the same object.
      if (factoryOwner != null) {
         factory = factoryOwner.getDefaultViewModelProviderFactory();
         if (factory != null) {
            return factory;
         }
      }

      factory = this.fragment.getDefaultViewModelProviderFactory();
      return factory;
   }
}
