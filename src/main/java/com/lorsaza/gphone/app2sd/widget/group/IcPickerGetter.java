/*
 * Supplies the text color picker view, found by R.id.grp_conf_ic_picker through requireView on the
 * given blBaseGgFrgWnd, for WidgetGroupConfWnd's icPicker holder.
 */
package com.lorsaza.gphone.app2sd.widget.group;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class IcPickerGetter extends AbstractLambda implements ResultSupplier {
    private final blBaseGgFrgWnd wnd;

    public IcPickerGetter(blBaseGgFrgWnd wnd) {
        super(0);
        this.wnd = wnd;
    }

    @Override
    public final Object getResult() {
        return wnd.requireView(R.id.grp_conf_ic_picker);
    }
}
