/*
 * Supplies the activity's default ViewModelProvider factory on demand, for the ViewModelLazy that
 * creates WidgetGroupConfWnd's AppGroupViewModel.
 */
package com.lorsaza.gphone.app2sd.widget.group;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ViewModelFactoryGetter extends AbstractLambda implements ResultSupplier {
    private final ComponentActivity activity;

    public ViewModelFactoryGetter(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object getResult() {
        return activity.getDefaultViewModelProviderFactory();
    }
}
