/*
 * Returns the host activity's default ViewModelProvider factory on every call; DashboardFragment
 * passes it as appViewModel's factory producer, so that ViewModel is built by the activity's
 * factory.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardFragment$FragmentFactoryLambda extends AbstractLambda implements ResultSupplier {

   public final Fragment fragment;

   public DashboardFragment$FragmentFactoryLambda(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final Object getResult() {
      Object result = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
      return result;
   }
}
