/*
 * Supplies the title EditText, found by R.id.grp_conf_title through requireView on the given
 * blBaseGgFrgWnd; WidgetGroupConfWnd holds it as nameEdit.
 */
package com.lorsaza.gphone.app2sd.widget.group;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.ResultSupplier;
import unnamed.AbstractLambda;

public final class EditTextGetter extends AbstractLambda implements ResultSupplier {
    private final blBaseGgFrgWnd wnd;

    public EditTextGetter(blBaseGgFrgWnd wnd) {
        super(0);
        this.wnd = wnd;
    }

    @Override
    public final Object getResult() {
        return wnd.requireView(R.id.grp_conf_title);
    }
}
