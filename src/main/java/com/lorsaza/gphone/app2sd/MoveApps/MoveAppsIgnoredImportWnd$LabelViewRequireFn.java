/*
 * Backs the window's pathText holder; getResult calls requireView with a fixed ID only when that
 * holder is first read, and onCreate casts the result to TextView.
 */
package com.lorsaza.gphone.app2sd.MoveApps;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class MoveAppsIgnoredImportWnd$LabelViewRequireFn extends AbstractLambda implements ResultSupplier{

    public final blBaseGgFrgWnd wnd;

    public MoveAppsIgnoredImportWnd$LabelViewRequireFn(blBaseGgFrgWnd wnd){
        super(0);
        this.wnd = wnd;
    }

    @Override
    public final Object getResult() {
        return wnd.requireView(2131296959);
    }
}
