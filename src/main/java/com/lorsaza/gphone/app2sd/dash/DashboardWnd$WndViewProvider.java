/*
 * Looks up the swipe layout by id in the captured window through requireView on each call;
 * DashboardWnd keeps it in a deferred holder, so the lookup waits until getSwipeLayout reads it
 * after setContentView.
 */
package com.lorsaza.gphone.app2sd.dash;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class DashboardWnd$WndViewProvider extends AbstractLambda implements ResultSupplier {
    public final blBaseGgFrgWnd $this_getView;

    public DashboardWnd$WndViewProvider(blBaseGgFrgWnd $receiver) {
        super(0);
        this.$this_getView = $receiver;
    }

    @Override // unnamed.ResultSupplier
    public final Object getResult() {
        return this.$this_getView.requireView(R.id.swipe_layout);
    }
}
