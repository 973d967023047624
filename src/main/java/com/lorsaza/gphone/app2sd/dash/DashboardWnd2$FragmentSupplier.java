/*
 * Returns the wrapped fragment itself; DashboardWnd2 passes it through OwnerGetter so the group
 * view model uses this fragment as its ViewModelStoreOwner.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardWnd2$FragmentSupplier extends AbstractLambda implements ResultSupplier {
   public final Fragment fragment;

   @Override
   public final Object invoke() {
      return this.fragment;
   }

   public DashboardWnd2$FragmentSupplier(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
