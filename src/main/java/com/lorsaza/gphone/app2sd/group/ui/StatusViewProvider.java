/*
 * Returns, on request, the view with a fixed id from a blBaseGgFrgWnd; the import window casts it
 * to TextView and shows the folder path in it.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.ResultSupplier;
import unnamed.AbstractLambda;

public final class StatusViewProvider extends AbstractLambda implements ResultSupplier {

    public final blBaseGgFrgWnd wnd;

    public StatusViewProvider(blBaseGgFrgWnd wnd) {
        super(0);
        this.wnd = wnd;
    }

    @Override
    public final Object getResult() {
        return this.wnd.requireView(2131296959);
    }
}
