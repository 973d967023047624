package com.lorsaza.gphone.app2sd.group.ui;

import androidx.activity.ComponentActivity;

import unnamed.idn;
import unnamed.iwq;

/**
 * Gives ViewModelLazy the activity's default creation extras when the ViewModel is first created.
 */
public final class ViewModelExtrasProvider extends iwq implements idn {
    
    public final ComponentActivity activity;
    
    public ViewModelExtrasProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }
    
    @Override
    public final Object 襺() {
        return this.activity.getDefaultViewModelCreationExtras();
    }
}
