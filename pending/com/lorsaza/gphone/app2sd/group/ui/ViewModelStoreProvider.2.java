/*
 * Supplies the activity's ViewModelStore each time it is asked, so that EditAppsOfGroupsWnd's
 * ViewModelLazy keeps its view model in that activity's store.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ViewModelStoreProvider extends AbstractLambda implements ResultSupplier {
        public final ComponentActivity activity;


        public ViewModelStoreProvider(ComponentActivity activity) {
            super(0);
            this.activity = activity;
        }

        @Override
        public final Object getResult() {
            return activity.getViewModelStore();
        }
    }
