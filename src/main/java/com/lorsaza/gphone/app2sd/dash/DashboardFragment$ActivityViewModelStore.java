/*
 * Yields the ViewModelStore of the fragment's host activity, so ViewModels resolved through it are
 * kept in the activity's store and shared with other users of that store.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardFragment$ActivityViewModelStore extends AbstractLambda implements ResultSupplier {

   public final Fragment fragment;

   public DashboardFragment$ActivityViewModelStore(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final Object getResult() {
      Object result = this.fragment.requireActivity().getViewModelStore();
      return result;
   }
}
