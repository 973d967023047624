/*
 * Builds asynchronous Handler instances for a looper through reflection and, at class load, wraps
 * a main-looper handler in a coroutine HandlerContext; any failure there is caught and yields
 * null.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.InvocationTargetException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.android.HandlerDispatcher;

public final class MainHandlerFactory {
	private static volatile Choreographer choreographer;

	static {
		Object result;
		try {
			result = new HandlerContext(createMainHandler(Looper.getMainLooper()), null);
		} catch (Throwable th) {
			result = ResultKt.createFailure(th);
		}
		HandlerDispatcher handlerResult = (HandlerDispatcher) (result instanceof Result.Failure ? null : result);
	}

	// Creates an asynchronous handler, falling back to a plain one where unsupported
	public static final Handler createMainHandler(Looper looper) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		// On API 28 and up, Handler.createAsync is called reflectively; reflection errors here
		// propagate to the caller.
		if (Build.VERSION.SDK_INT >= 28) {
			return (Handler) Handler.class.getDeclaredMethod("createAsync", new Class[]{Looper.class}).invoke(null, new Object[]{looper});
		}
		try {
			// Below 28, the (Looper, Callback, boolean) constructor is tried with a null callback
			// and true for async.
			return (Handler) Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE}).newInstance(new Object[]{looper, null, Boolean.valueOf(true)});
		} catch (NoSuchMethodException unused) {
			// Without that constructor, the result is an ordinary synchronous Handler.
			return new Handler(looper);
		}
	}
}
