/*
 * Supplies the activity's view-model store on demand, so a lazily created view model is kept in
 * that activity's store and shared through it.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DeviceSizeHistoryWnd$ActivityViewModelStore extends AbstractLambda implements ResultSupplier {
    public final ComponentActivity activity;
    public DeviceSizeHistoryWnd$ActivityViewModelStore(ComponentActivity activity) { super(0); this.activity = activity; }
    @Override public final Object getResult() {
        return activity.getViewModelStore();
    }
}
