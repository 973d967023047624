/*
 * Returns the captured activity's view-model store each time it is called; DashboardWnd passes it
 * to the SyncLoader ViewModelLazy, so the store is read after the activity is attached.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardWnd$ActivityStoreSupplier extends AbstractLambda implements ResultSupplier {
    public final ComponentActivity $this_viewModels;

    public DashboardWnd$ActivityStoreSupplier(ComponentActivity $receiver) {
        super(0);
        this.$this_viewModels = $receiver;
    }

    @Override // unnamed.ResultSupplier
    public final Object getResult() {
        return this.$this_viewModels.getViewModelStore();
    }
}
