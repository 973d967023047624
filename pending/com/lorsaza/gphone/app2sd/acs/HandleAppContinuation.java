package com.lorsaza.gphone.app2sd.acs;

import unnamed.auc;
import unnamed.gbo;
import unnamed.ns;

/**
 * Saved state of BgBatchTaskerSrvc._HandleApp between suspension points, kept in label, m, pkg and
 * grant.
 */
@gbo(c = "com.lorsaza.gphone.app2sd.acs.BgBatchTaskerSrvc", f = "BgBatchTaskerSrvc.kt", l = {290, 311}, m = "_HandleApp")
public final class HandleAppContinuation extends auc {
	public final BgBatchTaskerSrvc service;

	public int label;

	public BgBatchTaskerSrvc m;

	public String pkg;

	public TaskStateCache.TaskState grant;

	public Object result;

	public HandleAppContinuation(BgBatchTaskerSrvc bgBatchTaskerSrvc, ns<? super HandleAppContinuation> continuation) {
		super((ns) continuation);
		this.service = bgBatchTaskerSrvc;
	}

	@Override
	public final Object 鸆(Object p0) {
		result = p0;
		// The top bit of label marks this object as resumed, so processApp continues from the
		// saved fields and ignores its 0, 0, null arguments.
		label |= 0x80000000;
		return BgBatchTaskerSrvc.processApp(service, 0, 0, null, this);
	}

}
