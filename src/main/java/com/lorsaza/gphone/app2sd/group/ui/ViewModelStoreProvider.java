/*
 * Supplies the activity's ViewModelStore, so the view model is kept in, and reused from, that
 * activity's store.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import androidx.activity.ComponentActivity;

import unnamed.ResultSupplier;
import unnamed.AbstractLambda;

public final class ViewModelStoreProvider extends AbstractLambda implements ResultSupplier {
    
    public final ComponentActivity activity;
    
    public ViewModelStoreProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }
    
    @Override
    public final Object getResult() {
        return this.activity.getViewModelStore();
    }
}
