/*
 * Holds the fragment it was built with and returns that same instance from getResult, giving
 * OwnerSupplier the fragment as the ViewModelStoreOwner for dashboardViewModel.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardFragment$FragmentSupplier extends AbstractLambda implements ResultSupplier {

   public final Fragment fragment;

   public DashboardFragment$FragmentSupplier(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final Fragment getResult() {
      Fragment result = this.fragment;
      return result;
   }
}
