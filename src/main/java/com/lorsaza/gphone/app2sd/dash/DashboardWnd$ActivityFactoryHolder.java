/*
 * Returns the captured activity's default view-model factory on each call; DashboardWnd gives it
 * to the SyncLoader ViewModelLazy, so the factory is fetched only when the view model is created.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardWnd$ActivityFactoryHolder extends AbstractLambda implements ResultSupplier {
    public final ComponentActivity $this_viewModels;

    public DashboardWnd$ActivityFactoryHolder(ComponentActivity $receiver) {
        super(0);
        this.$this_viewModels = $receiver;
    }

    @Override // unnamed.ResultSupplier
    public final Object getResult() {
        return this.$this_viewModels.getDefaultViewModelProviderFactory();
    }
}
