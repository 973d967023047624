/*
 * Supplies the hosting activity's default ViewModel factory to the ViewModelLazy for SyncLoader,
 * so that view model is built as activity-scoped.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FragmentFactoryLambda extends AbstractLambda implements ResultSupplier {
    public final Fragment fragment;

    public FragmentFactoryLambda(Fragment pairFragment) {
        super(0);
        this.fragment = pairFragment;
    }

    @Override
    public final Object getResult() {
        // Resolved when the lazy first reads it, and requireActivity throws if the fragment is
        // detached at that moment.
        ViewModelProvider.Factory factory = this.fragment.requireActivity()
                .getDefaultViewModelProviderFactory();
        return factory;
    }

}
