package com.lorsaza.gphone.app2sd.group.ui;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.idn;
import unnamed.iwq;

/**
 * Supplies the window's view 2131296959, read through the statusView field.
 */
public final class StatusViewProvider extends iwq implements idn {

    public final blBaseGgFrgWnd wnd;

    public StatusViewProvider(blBaseGgFrgWnd wnd) {
        super(0);
        this.wnd = wnd;
    }

    @Override
    public final Object 襺() {
        return this.wnd.requireView(2131296959);
    }
}
