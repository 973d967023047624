/*
 * Returns, on request, the view with a fixed id from a blBaseGgFrgWnd; the import window wraps
 * this in a lazy, so the lookup runs once, on first access.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.ResultSupplier;
import unnamed.AbstractLambda;

public final class ThirdViewProvider extends AbstractLambda implements ResultSupplier {

    public final blBaseGgFrgWnd wnd;

    public ThirdViewProvider(blBaseGgFrgWnd wnd) {
        super(0);
        this.wnd = wnd;
    }

    @Override
    public final Object getResult() {
        return this.wnd.requireView(2131296574);
    }
}
