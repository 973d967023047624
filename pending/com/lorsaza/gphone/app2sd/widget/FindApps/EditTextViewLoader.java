package com.lorsaza.gphone.app2sd.widget.FindApps;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.idn;
import unnamed.iwq;

public final class EditTextViewLoader extends iwq implements idn {
    public final blBaseGgFrgWnd wnd;

    public EditTextViewLoader(blBaseGgFrgWnd wnd) {
        super(0);
        this.wnd = wnd;
    }

    @Override
    public final Object 襺() {
        // Returns the text field view from the given window, looked up by id.
        return this.wnd.requireView(2131296436);
    }
}
