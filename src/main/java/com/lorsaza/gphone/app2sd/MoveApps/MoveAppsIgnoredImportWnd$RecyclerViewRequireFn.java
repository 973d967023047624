/*
 * Backs the window's progressView holder; getResult calls requireView on the held window with a
 * fixed ID, and only when the holder is first read.
 */
package com.lorsaza.gphone.app2sd.MoveApps;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class MoveAppsIgnoredImportWnd$RecyclerViewRequireFn extends AbstractLambda implements ResultSupplier{

    public final blBaseGgFrgWnd wnd;

    public MoveAppsIgnoredImportWnd$RecyclerViewRequireFn(blBaseGgFrgWnd wnd){
        super(0);
        this.wnd = wnd;
    }

    @Override
    public final Object getResult() {
        return wnd.requireView(2131296978);
    }
}
