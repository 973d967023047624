/*
 * Returns the captured activity's default view-model creation extras each time it is called;
 * DashboardWnd passes it to the CalcPkgSizeViewModel ViewModelLazy, which invokes it at creation
 * time.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardWnd$ActivityExtrasProvider extends AbstractLambda implements ResultSupplier {
    public final ComponentActivity $this_viewModels;

    public DashboardWnd$ActivityExtrasProvider(ComponentActivity $receiver) {
        super(0);
        this.$this_viewModels = $receiver;
    }

    @Override // unnamed.ResultSupplier
    public final Object getResult() {
        return this.$this_viewModels.getDefaultViewModelCreationExtras();
    }
}
