/*
 * Returns the view with id textView from the given window through requireView, which throws when
 * it is missing, so a lazy holder can look it up after the layout exists.
 */
package com.lorsaza.gphone.app2sd.main;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ToastTextProvider extends AbstractLambda implements ResultSupplier {
    @Override
    public final Object getResult() {
        return wnd.requireView(R.id.textView);
    }

    public final blBaseGgFrgWnd wnd;

    public ToastTextProvider(blBaseGgFrgWnd wnd) {
        super(0);
        this.wnd = wnd;
    }
}
