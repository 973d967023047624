/*
 * Returns the hosting activity's default ViewModelProvider factory on each invoke, used by
 * DashboardWnd2 for its batch view model; requireActivity throws IllegalStateException when the
 * fragment is detached.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardWnd2$FragmentFactorySupplier extends AbstractLambda implements ResultSupplier {
   public final Fragment fragment;

   @Override
   public final Object invoke() {
      return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
   }

   public DashboardWnd2$FragmentFactorySupplier(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
