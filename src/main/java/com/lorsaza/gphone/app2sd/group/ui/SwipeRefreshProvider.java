/*
 * Supplies the view that the window's requireView returns for one fixed id; ShowAppsOfGroupsWnd
 * holds it as swipeRefresh and casts it to SwipeRefreshLayout.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class SwipeRefreshProvider extends AbstractLambda implements ResultSupplier {
	public final blBaseGgFrgWnd wnd;

	public SwipeRefreshProvider(blBaseGgFrgWnd wnd) {
		super(0);
		this.wnd = wnd;
	}

	@Override
	public final Object getResult() {
		return this.wnd.requireView(2131297117);
	}
}
