/*
 * Returns the ViewModelStore of the owner in the shared holder, so DashViewModel lives in the
 * fragment's own store and is cleared along with it.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;
import unnamed.ValueHolder;

public final class ViewModelStoreLambda extends AbstractLambda implements ResultSupplier {
    public final ValueHolder ownerHolder;

    public ViewModelStoreLambda(ValueHolder pairLazy) {
        super(0);
        this.ownerHolder = pairLazy;
    }

    @Override
    public final Object getResult() {
        ViewModelStoreOwner owner = (ViewModelStoreOwner) ownerHolder.getValue();
        return owner.getViewModelStore();
    }

}
