/*
 * Supplies the host activity's default ViewModelProvider.Factory, read at call time; the fragment
 * must be attached, since requireActivity throws otherwise.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FragmentViewModelFactory extends AbstractLambda implements ResultSupplier {
  public final Fragment fragment;

  public FragmentViewModelFactory(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }

  @Override
  public final Object getResult() {
    return fragment.requireActivity().getDefaultViewModelProviderFactory();
  }
}
