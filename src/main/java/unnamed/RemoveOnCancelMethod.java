/*
 * Looks up ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy(boolean) once at class load; method
 * stays null if the lookup throws.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class RemoveOnCancelMethod {
	public static final Method method;

	static {
		Method removePolicyMethod;
		try {
			removePolicyMethod = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", new Class[]{Boolean.TYPE});
		} catch (Throwable unused) {
			removePolicyMethod = null;
		}
		method = removePolicyMethod;
	}
}
