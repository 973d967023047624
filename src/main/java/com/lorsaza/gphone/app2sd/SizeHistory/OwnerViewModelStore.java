/*
 * Supplies the ViewModelStore of the owner in the holder, reading the holder only when called; the
 * holder's value must be a ViewModelStoreOwner or the cast throws.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;
import unnamed.ValueHolder;

public final class OwnerViewModelStore extends AbstractLambda implements ResultSupplier {
  public final ValueHolder holder;

  public OwnerViewModelStore(ValueHolder holder) {
    super(0);
    this.holder = holder;
  }

  @Override
  public final Object getResult() {
    return ((ViewModelStoreOwner) holder.getValue()).getViewModelStore();
  }
}
