/*
 * Returns the fragment it was built with, so OwnerStoreLambda can make the fragment itself the
 * ViewModel owner.
 */
package com.lorsaza.gphone.app2sd.dash;

import androidx.fragment.app.Fragment;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FragmentSelfLambda extends AbstractLambda implements ResultSupplier {
    public final Fragment fragment;

    public FragmentSelfLambda(Fragment pairFragment) {
        super(0);
        this.fragment = pairFragment;
    }

    @Override
    public final Object getResult() {
        return fragment;
    }


}
