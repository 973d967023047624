/*
 * Turns the fragment returned by FragmentSelfLambda into a ViewModelStoreOwner; DashFragment2
 * wraps it in the holder shared by the DashViewModel suppliers.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class OwnerStoreLambda extends AbstractLambda implements ResultSupplier {
    public final ResultSupplier selfSupplier;

    public OwnerStoreLambda(FragmentSelfLambda cmp) {
        super(0);
        this.selfSupplier = cmp;
    }

    @Override
    public final Object getResult() {
        // The cast throws ClassCastException if the supplier returns something that is not a
        // ViewModelStoreOwner.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) selfSupplier.getResult();
        return owner;
    }
}
