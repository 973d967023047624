/*
 * Returns the fragment it was given on each call, so code expecting a ResultSupplier can take the
 * fragment itself as a ViewModel owner.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FragmentProvider extends AbstractLambda implements ResultSupplier {
  public final Fragment fragment;

  public FragmentProvider(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }

  @Override
  public final Object getResult() {
    return fragment;
  }
}
