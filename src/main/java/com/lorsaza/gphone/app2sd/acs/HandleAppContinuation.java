/*
 * Holds the suspended state of BgBatchTaskerSrvc's processApp: the service, package, cached
 * TaskState and resume label. When the coroutine resumes, invokeSuspend stores the result and
 * calls processApp again with this object, so it can continue from the saved label.
 */
package com.lorsaza.gphone.app2sd.acs;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.acs.BgBatchTaskerSrvc", f = "BgBatchTaskerSrvc.kt", l = {290, 311}, m = "_HandleApp")
public final class HandleAppContinuation extends ContinuationImpl {
	public final BgBatchTaskerSrvc service;

	public int label;

	public BgBatchTaskerSrvc m;

	public String pkg;

	public TaskStateCache.TaskState grant;

	public Object result;

	public HandleAppContinuation(BgBatchTaskerSrvc bgBatchTaskerSrvc, Continuation<? super HandleAppContinuation> continuation) {
		super((Continuation) continuation);
		this.service = bgBatchTaskerSrvc;
	}

	@Override
	public final Object invokeSuspend(Object p0) {
		result = p0;
		// Setting the sign bit marks this continuation as already in use, so the re-entered
		// processApp resumes with it instead of allocating a fresh one.
		label |= 0x80000000;
		return BgBatchTaskerSrvc.Companion.processApp(service, 0, 0, null, this);
	}

}
