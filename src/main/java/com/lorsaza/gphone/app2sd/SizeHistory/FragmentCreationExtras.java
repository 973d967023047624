/*
 * Supplies the host activity's default ViewModel creation extras, read at call time;
 * requireActivity throws IllegalStateException if the fragment is not attached.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FragmentCreationExtras extends AbstractLambda implements ResultSupplier {
  public final Fragment fragment;

  public FragmentCreationExtras(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }

  @Override
  public final Object getResult() {
    return fragment.requireActivity().getDefaultViewModelCreationExtras();
  }
}
