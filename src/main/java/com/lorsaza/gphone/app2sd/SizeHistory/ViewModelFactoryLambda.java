/*
 * Chooses the ViewModelProvider.Factory for a ViewModel whose owner sits in a lazy holder: the
 * owner's own default factory when it offers one, else the given fragment's default factory. The
 * holder is read only when the ViewModel is first created, so the owner is resolved then.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;
import unnamed.ValueHolder;

public final class ViewModelFactoryLambda extends AbstractLambda implements ResultSupplier {
  public final Fragment fragment;
  public final ValueHolder holder;

  public ViewModelFactoryLambda(Fragment fragment, ValueHolder holder) {
    super(0);
    this.fragment = fragment;
    this.holder = holder;
  }

  @Override
  public final Object getResult() {
    ViewModelStoreOwner owner = (ViewModelStoreOwner) holder.getValue();
    HasDefaultViewModelProviderFactory factoryOwner;
    if (owner instanceof HasDefaultViewModelProviderFactory) {
      factoryOwner = (HasDefaultViewModelProviderFactory) owner;
    } else {
      factoryOwner = null;
    }
    ViewModelProvider.Factory factory;
    if (factoryOwner != null) {
      factory = factoryOwner.getDefaultViewModelProviderFactory();
      // A null factory from the owner falls through to the fragment's default factory as well.
      if (factory != null) {
        return factory;
      }
    }
    factory = fragment.getDefaultViewModelProviderFactory();
    return factory;
  }
}
