/*
 * Returns the activity's default ViewModelProvider factory on demand, so the window's
 * ViewModelLazy builds MyViewModel through that factory at first access; nothing is read when this
 * object is constructed.
 */
package com.lorsaza.gphone.app2sd.MoveApps;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class MoveAppsIgnoredImportWnd$ViewModelFactoryProvider extends AbstractLambda implements ResultSupplier{

    public final ComponentActivity activity;

    public MoveAppsIgnoredImportWnd$ViewModelFactoryProvider(ComponentActivity activity){
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object getResult() {
        return activity.getDefaultViewModelProviderFactory();
    }
}
