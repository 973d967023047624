/*
 * Returns the creation extras of the fragment's host activity whenever getResult runs, so a lazy
 * ViewModel built with it takes its extras from the activity, not the fragment; requireActivity
 * throws when the fragment is detached.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardFragment$ActivityCreationExtrasAlt extends AbstractLambda implements ResultSupplier {

   public final Fragment fragment;

   public DashboardFragment$ActivityCreationExtrasAlt(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final Object getResult() {
      CreationExtras result = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
      return result;
   }
}
