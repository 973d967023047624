/*
 * Returns the hosting activity's ViewModelStore, so the batch view model is kept in and shared
 * through the activity; requireActivity throws IllegalStateException when the fragment is
 * detached.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardWnd2$FragmentStoreGetter extends AbstractLambda implements ResultSupplier {
   public final Fragment fragment;

   @Override
   public final Object invoke() {
      return this.fragment.requireActivity().getViewModelStore();
   }

   public DashboardWnd2$FragmentStoreGetter(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
