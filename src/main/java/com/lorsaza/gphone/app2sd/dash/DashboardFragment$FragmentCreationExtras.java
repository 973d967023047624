/*
 * Returns the creation extras of the host activity, not the fragment's own, going through
 * requireActivity on every call; DashboardFragment's appViewModel uses it as its extras producer.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardFragment$FragmentCreationExtras extends AbstractLambda implements ResultSupplier {

   public final Fragment fragment;

   public DashboardFragment$FragmentCreationExtras(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final Object getResult() {
      CreationExtras result = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
      return result;
   }
}
