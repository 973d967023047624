/*
 * Supplies the activity's default view model creation extras on each call, so that
 * EditAppsOfGroupsWnd's ViewModelLazy can build its view model with them.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class CreationExtrasProvider extends AbstractLambda implements ResultSupplier {
        public final ComponentActivity activity;


        public CreationExtrasProvider(ComponentActivity activity) {
            super(0);
            this.activity = activity;
        }

        @Override
        public final Object getResult() {
            return activity.getDefaultViewModelCreationExtras();
        }
    }
