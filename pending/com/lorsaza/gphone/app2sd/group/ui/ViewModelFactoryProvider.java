package com.lorsaza.gphone.app2sd.group.ui;

import androidx.activity.ComponentActivity;

import unnamed.idn;
import unnamed.iwq;

/**
 * Gives ViewModelLazy the activity's default factory when the ViewModel is first created.
 */
public final class ViewModelFactoryProvider extends iwq implements idn {
    
    public final ComponentActivity activity;
    
    public ViewModelFactoryProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }
    
    @Override
    public final Object 襺() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
