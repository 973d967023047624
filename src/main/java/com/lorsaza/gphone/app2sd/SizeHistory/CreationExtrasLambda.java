/*
 * Supplies a ViewModel's CreationExtras lazily. It reads the owner from the holder only when
 * called and returns that owner's default extras if it also offers a default factory, else
 * CreationExtras.Empty.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;
import unnamed.ValueHolder;

public final class CreationExtrasLambda extends AbstractLambda implements ResultSupplier {
  public final ValueHolder holder;

  public CreationExtrasLambda(ValueHolder holder) {
    super(0);
    this.holder = holder;
  }

  @Override
  public final Object getResult() {
    HasDefaultViewModelProviderFactory provider;
    // The holder's value must be a ViewModelStoreOwner, or this cast throws ClassCastException.
    ViewModelStoreOwner owner = (ViewModelStoreOwner) holder.getValue();
    if (owner instanceof HasDefaultViewModelProviderFactory) {
      provider = (HasDefaultViewModelProviderFactory) owner;
    } else {
      provider = null;
    }
    if (provider != null) {
      return provider.getDefaultViewModelCreationExtras();
    }
    return CreationExtras.Empty.INSTANCE;
  }
}
