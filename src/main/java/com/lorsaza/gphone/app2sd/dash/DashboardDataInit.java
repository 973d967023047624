/*
 * Zero-argument supplier returning the global application object cast to CoreApp; its shared
 * INSTANCE seeds the lazy application reference of the dashboard view model.
 */
package com.lorsaza.gphone.app2sd.dash;

import unnamed.AbstractLambda;
import unnamed.BaseApplication;
import unnamed.CoreApp;
import unnamed.ResultSupplier;

public final class DashboardDataInit extends AbstractLambda implements ResultSupplier {
	public static final DashboardDataInit INSTANCE = new DashboardDataInit(0);

	@Override
	public final Object invoke() {
		return (CoreApp) BaseApplication.getInstance();
	}

	public DashboardDataInit(int arity) {
		super(arity);
	}
}
