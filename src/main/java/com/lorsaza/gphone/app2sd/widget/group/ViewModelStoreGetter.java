/*
 * Supplies the activity's ViewModelStore on demand, so ViewModelLazy keeps WidgetGroupConfWnd's
 * AppGroupViewModel in the activity's own store.
 */
package com.lorsaza.gphone.app2sd.widget.group;

import androidx.activity.ComponentActivity;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ViewModelStoreGetter extends AbstractLambda implements ResultSupplier {
    private final ComponentActivity activity;

    public ViewModelStoreGetter(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object getResult() {
        return activity.getViewModelStore();
    }
}
