/*
 * Supplies the activity's default creation extras to ViewModelLazy, which calls getResult only
 * when the view model is first requested.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import androidx.activity.ComponentActivity;

import unnamed.ResultSupplier;
import unnamed.AbstractLambda;

public final class ViewModelExtrasProvider extends AbstractLambda implements ResultSupplier {
    
    public final ComponentActivity activity;
    
    public ViewModelExtrasProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }
    
    @Override
    public final Object getResult() {
        return this.activity.getDefaultViewModelCreationExtras();
    }
}
