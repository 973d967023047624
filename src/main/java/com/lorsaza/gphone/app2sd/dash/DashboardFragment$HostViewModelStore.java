/*
 * Returns the host activity's ViewModelStore, typed as ViewModelStore; appViewModel takes it as
 * its store producer, so CalcPkgSizeViewModel is scoped to the activity instead of to this
 * fragment.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardFragment$HostViewModelStore extends AbstractLambda implements ResultSupplier {

   public final Fragment fragment;

   public DashboardFragment$HostViewModelStore(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final ViewModelStore getResult() {
      ViewModelStore result = this.fragment.requireActivity().getViewModelStore();
      return result;
   }
}
