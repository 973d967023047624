/*
 * Hands the activity's ViewModelStore to the window's ViewModelLazy, so MyViewModel is kept in,
 * and reused from, that store across configuration changes for as long as the store lives.
 */
package com.lorsaza.gphone.app2sd.MoveApps;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class MoveAppsIgnoredImportWnd$ViewModelStoreProvider extends AbstractLambda implements ResultSupplier{

    public final ComponentActivity activity;

    public MoveAppsIgnoredImportWnd$ViewModelStoreProvider(ComponentActivity activity){
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object getResult() {
        return activity.getViewModelStore();
    }
}
