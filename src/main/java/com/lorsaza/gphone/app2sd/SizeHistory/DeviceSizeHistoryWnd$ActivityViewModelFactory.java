/*
 * Supplies the hosting activity's default view-model provider factory on demand, so a lazy
 * view-model lookup fetches the factory at first access rather than at construction.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DeviceSizeHistoryWnd$ActivityViewModelFactory extends AbstractLambda implements ResultSupplier {
    public final ComponentActivity activity;
    public DeviceSizeHistoryWnd$ActivityViewModelFactory(ComponentActivity activity) { super(0); this.activity = activity; }
    @Override public final Object getResult() {
        return activity.getDefaultViewModelProviderFactory();
    }
}
