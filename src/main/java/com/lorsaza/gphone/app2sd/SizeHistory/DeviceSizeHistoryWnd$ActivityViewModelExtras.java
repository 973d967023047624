/*
 * Supplies the hosting activity's default view-model creation extras on demand, so a lazy
 * view-model lookup reads them only when the model is first requested.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DeviceSizeHistoryWnd$ActivityViewModelExtras extends AbstractLambda implements ResultSupplier {
    public final ComponentActivity activity;
    public DeviceSizeHistoryWnd$ActivityViewModelExtras(ComponentActivity activity) { super(0); this.activity = activity; }
    @Override public final Object getResult() {
        return activity.getDefaultViewModelCreationExtras();
    }
}
