/*
 * Returns the wrapped FragmentProvider's result cast to ViewModelStoreOwner, feeding a lazy holder
 * that yields the fragment as a ViewModel owner.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class OwnerProvider extends AbstractLambda implements ResultSupplier {
  public final ResultSupplier provider;

  public OwnerProvider(FragmentProvider provider) {
    super(0);
    this.provider = provider;
  }

  @Override
  public final Object getResult() {
    return (ViewModelStoreOwner) provider.getResult();
  }
}
