package com.lorsaza.gphone.base.coroutines;

import kotlin.coroutines.CoroutineContext;

import unnamed.BaseApplication;
import unnamed.ContextElement;
import unnamed.ServiceProvider;

/**
 * Coroutine exception handler of the app: an exception that no coroutine caught is reported
 * through the application.
 */
public final class blCoroutineExceptionHandler extends ContextElement implements ServiceProvider {

	public blCoroutineExceptionHandler() {
		super(ServiceProvider.DefaultExceptionHandler.instance);
	}

	@Override
	public void handleException(CoroutineContext context, Throwable exception) {
		BaseApplication.reportError(null, exception);
	}
}
