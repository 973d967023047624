/*
 * Supplies the view that the window's requireView returns for one fixed id; ShowAppsOfGroupsWnd
 * holds it as sortSpinner and casts it to Spinner.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ActionSpinnerProvider extends AbstractLambda implements ResultSupplier {
	public final blBaseGgFrgWnd wnd;

	public ActionSpinnerProvider(blBaseGgFrgWnd wnd) {
		super(0);
		this.wnd = wnd;
	}

	@Override
	public final Object getResult() {
		return this.wnd.requireView(2131296610);
	}
}
