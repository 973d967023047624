/*
 * Lazy initializer that, when first asked, looks up one required view by id in the given window.
 * The configuration window casts the result to an EditText.
 */
package com.lorsaza.gphone.app2sd.widget.FindApps;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class EditTextViewLoader extends AbstractLambda implements ResultSupplier {
    public final blBaseGgFrgWnd wnd;

    public EditTextViewLoader(blBaseGgFrgWnd wnd) {
        super(0);
        this.wnd = wnd;
    }

    @Override
    public final Object getResult() {
        return this.wnd.requireView(2131296436);
    }
}
