/*
 * Returns the hosting activity's default view-model creation extras on each invoke, for
 * DashboardWnd2's apps view model; requireActivity throws IllegalStateException when the fragment
 * is detached.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardWnd2$FragmentExtrasSupplier extends AbstractLambda implements ResultSupplier {
   public final Fragment fragment;

   @Override
   public final Object invoke() {
      return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
   }

   public DashboardWnd2$FragmentExtrasSupplier(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
