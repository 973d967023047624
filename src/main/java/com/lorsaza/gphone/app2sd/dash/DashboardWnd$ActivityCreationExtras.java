/*
 * Returns the captured activity's default view-model creation extras on each call; DashboardWnd
 * gives it to the SyncLoader ViewModelLazy, which calls it only when it creates that view model.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardWnd$ActivityCreationExtras extends AbstractLambda implements ResultSupplier {
    public final ComponentActivity activity;

    public DashboardWnd$ActivityCreationExtras(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override // unnamed.ResultSupplier
    public final Object getResult() {
        return activity.getDefaultViewModelCreationExtras();
    }
}
