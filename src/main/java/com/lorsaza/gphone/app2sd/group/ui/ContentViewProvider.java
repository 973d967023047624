/*
 * Supplies the view that the window's requireView returns for one fixed id; ShowAppsOfGroupsWnd
 * wraps it in a holder as contentView$delegate.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class ContentViewProvider extends AbstractLambda implements ResultSupplier {
	public final blBaseGgFrgWnd wnd;

	public ContentViewProvider(blBaseGgFrgWnd wnd) {
		super(0);
		this.wnd = wnd;
	}

	@Override
	public final Object getResult() {
		return this.wnd.requireView(2131297084);
	}
}
