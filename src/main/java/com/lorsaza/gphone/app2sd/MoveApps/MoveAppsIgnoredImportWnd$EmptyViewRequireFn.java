/*
 * Defers a view lookup: getResult calls requireView on the held window with one fixed ID, so
 * nothing is looked up until the holder built from it is read.
 */
package com.lorsaza.gphone.app2sd.MoveApps;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class MoveAppsIgnoredImportWnd$EmptyViewRequireFn extends AbstractLambda implements ResultSupplier{

    public final blBaseGgFrgWnd wnd;

    public MoveAppsIgnoredImportWnd$EmptyViewRequireFn(blBaseGgFrgWnd wnd){
        super(0);
        this.wnd = wnd;
    }

    @Override
    public final Object getResult() {
        return wnd.requireView(2131296574);
    }
}
