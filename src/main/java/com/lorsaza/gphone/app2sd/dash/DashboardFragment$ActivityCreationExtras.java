/*
 * Supplies the default ViewModel creation extras of the activity hosting the given fragment, read
 * on each getResult call; requireActivity throws if the fragment is not attached.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardFragment$ActivityCreationExtras extends AbstractLambda implements ResultSupplier {

   public final Fragment fragment;

   public DashboardFragment$ActivityCreationExtras(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final Object getResult() {
      CreationExtras result = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
      return result;
   }
}
