/*
 * Supplies the view that the window's requireView returns for one fixed id; the
 * ShowAppsOfGroupsWnd constructor passes one to CoroutineUtils2.wrapInDeferred.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ToolbarViewProvider extends AbstractLambda implements ResultSupplier {
	public final blBaseGgFrgWnd wnd;

	public ToolbarViewProvider(blBaseGgFrgWnd wnd) {
		super(0);
		this.wnd = wnd;
	}

	@Override
	public final Object getResult() {
		return this.wnd.requireView(2131297165);
	}
}
