/*
 * Returns the window's view with a fixed id through requireView when invoked, used by
 * ClearCacheIgnoredImportWnd for its footer view holder.
 */
package com.lorsaza.gphone.app2sd.ClearCache;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class FooterViewGetter extends AbstractLambda implements ResultSupplier {
	public final blBaseGgFrgWnd wnd;

	public FooterViewGetter(blBaseGgFrgWnd blbasegggfrgwnd) {
		super(0);
		this.wnd = blbasegggfrgwnd;
	}

	@Override
	public final Object invoke() {
		return this.wnd.requireView(2131296978);
	}
}
