/*
 * Picks the factory for the group view model: the owner's default factory when the owner
 * implements HasDefaultViewModelProviderFactory and returns non-null, otherwise the fragment's own
 * default factory. In DashboardWnd2 the owner is that same fragment, so both paths end at the
 * fragment's factory.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;
import unnamed.ValueHolder;

public final class DashboardWnd2$ViewModelFactoryGetter extends AbstractLambda implements ResultSupplier {
   public final Fragment fragment;
   public final ValueHolder ownerHolder;

   @Override
   public final Object invoke() {
      ViewModelStoreOwner owner = (ViewModelStoreOwner)this.ownerHolder.getValue();
      HasDefaultViewModelProviderFactory factoryProvider = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory)owner : null;
      ViewModelProvider.Factory factory;
      if (factoryProvider != null) {
         factory = factoryProvider.getDefaultViewModelProviderFactory();
         // A null factory from the owner is not returned; control falls through to the fragment's
         // factory.
         if (factory != null) {
            return factory;
         }
      }

      factory = this.fragment.getDefaultViewModelProviderFactory();
      return factory;
   }

   public DashboardWnd2$ViewModelFactoryGetter(Fragment fragment, ValueHolder ownerHolder) {
      super(0);
      this.fragment = fragment;
      this.ownerHolder = ownerHolder;
   }
}
