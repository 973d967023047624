package com.lorsaza.gphone.app2sd.group.ui;

import androidx.activity.ComponentActivity;

import unnamed.idn;
import unnamed.iwq;

/**
 * Gives ViewModelLazy the activity's store, so the ViewModel is kept across configuration changes.
 */
public final class ViewModelStoreProvider extends iwq implements idn {
    
    public final ComponentActivity activity;
    
    public ViewModelStoreProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }
    
    @Override
    public final Object 襺() {
        return this.activity.getViewModelStore();
    }
}
