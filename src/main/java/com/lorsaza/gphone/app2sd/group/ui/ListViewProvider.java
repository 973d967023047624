/*
 * Returns, on request, the list view with a fixed id from a blBaseGgFrgWnd; the import window
 * reads it lazily and casts it to RecyclerView.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.ResultSupplier;
import unnamed.AbstractLambda;

public final class ListViewProvider extends AbstractLambda implements ResultSupplier {

    public final blBaseGgFrgWnd wnd;

    public ListViewProvider(blBaseGgFrgWnd wnd) {
        super(0);
        this.wnd = wnd;
    }

    @Override
    public final Object getResult() {
        return this.wnd.requireView(2131296751);
    }
}
