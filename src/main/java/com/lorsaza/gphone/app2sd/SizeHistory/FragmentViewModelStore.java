/*
 * Supplies the host activity's ViewModelStore, so ViewModels created through it are kept by the
 * activity rather than the fragment; the fragment must be attached when called.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FragmentViewModelStore extends AbstractLambda implements ResultSupplier {
  public final Fragment fragment;

  public FragmentViewModelStore(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }

  @Override
  public final Object getResult() {
    return fragment.requireActivity().getViewModelStore();
  }
}
