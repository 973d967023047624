/*
 * Supplies the view that the window's requireView returns for one fixed id; ShowAppsOfGroupsWnd
 * holds it as sortButton and casts it to ImageView.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class GroupSpinnerProvider extends AbstractLambda implements ResultSupplier {
	public final blBaseGgFrgWnd wnd;

	public GroupSpinnerProvider(blBaseGgFrgWnd wnd) {
		super(0);
		this.wnd = wnd;
	}

	@Override
	public final Object getResult() {
		return this.wnd.requireView(2131296612);
	}
}
