/*
 * Looks up the setup window's primary button by id through requireView each time getResult() runs;
 * AppSetupWnd builds its primaryButton holder from it.
 */
package com.lorsaza.gphone.app2sd.setup;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import unnamed.AbstractLambda;
import unnamed.ResultSupplier;

public final class PrimaryButtonViewSupplier extends AbstractLambda implements ResultSupplier {
	public final blBaseGgFrgWnd wnd;

	public PrimaryButtonViewSupplier(blBaseGgFrgWnd wnd) {
		super(0);
		this.wnd = wnd;
	}

	@Override
	public final Object getResult() {
		return wnd.requireView(R.id.wndAppSetup_btnPrimary);
	}
}
