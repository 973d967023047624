/*
 * Supplies the activity's default view-model creation extras only when getResult is called, so the
 * window's ViewModelLazy reads them at first model access, not at construction.
 */
package com.lorsaza.gphone.app2sd.MoveApps;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class MoveAppsIgnoredImportWnd$CreationExtrasProvider extends AbstractLambda implements ResultSupplier{

    public final ComponentActivity activity;

    public MoveAppsIgnoredImportWnd$CreationExtrasProvider(ComponentActivity activity){
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object getResult() {
        return activity.getDefaultViewModelCreationExtras();
    }
}
