/*
 * Supplies the activity's default view-model factory, which ViewModelLazy uses to build
 * ImportViewModel the first time the view model is read.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import androidx.activity.ComponentActivity;

import unnamed.ResultSupplier;
import unnamed.AbstractLambda;

public final class ViewModelFactoryProvider extends AbstractLambda implements ResultSupplier {
    
    public final ComponentActivity activity;
    
    public ViewModelFactoryProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }
    
    @Override
    public final Object getResult() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
