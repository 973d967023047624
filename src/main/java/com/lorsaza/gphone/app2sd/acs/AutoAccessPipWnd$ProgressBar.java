/*
 * Looks up the window's view with id 2131296978 through requireView each time getResult is called;
 * AutoAccessPipWnd wraps this and casts the result to a ProgressBar.
 */
package com.lorsaza.gphone.app2sd.acs;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class AutoAccessPipWnd$ProgressBar extends AbstractLambda implements ResultSupplier {

    public final blBaseGgFrgWnd wnd;

    public AutoAccessPipWnd$ProgressBar(blBaseGgFrgWnd wnd) {
        super(0);
        this.wnd = wnd;
    }

    @Override
    public final Object getResult() {
        return wnd.requireView(2131296978);
    }
}
