/*
 * Forwards coroutine exceptions, on API levels 26 and 27 only, to the handler that Thread's static
 * getUncaughtExceptionPreHandler returns. That method is found by reflection on the first such
 * call and cached in _preHandler. On other levels, or when the lookup fails or no handler comes
 * back, the exception goes nowhere.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import kotlin.coroutines.CoroutineContext;

public final class AndroidUncaughtExceptionHandler extends ContextElement implements ServiceProvider {
    // holds itself until the pre-handler method has been looked up, then the method or null
    private volatile Object _preHandler = this;

    public AndroidUncaughtExceptionHandler() {
        super(ServiceProvider.DefaultExceptionHandler.instance);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) throws InvocationTargetException, IllegalAccessException {
        if (26 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 28) {
            Object prehandler = this._preHandler;
            // Finding this object here means no lookup has happened yet; after one, a failed
            // lookup is stored as null and never retried.
            if (prehandler == this) {
                Method method;
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // invoke is later called with a null receiver, which only a static method
                    // accepts.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable e) {
                    method = null;
                }

                this._preHandler = method;
                prehandler = method;
            }

            Method plainMethod = (Method) prehandler;
            Object result;
            if (plainMethod != null) {
                result = plainMethod.invoke((Object) null);
            } else {
                result = null;
            }

            Thread.UncaughtExceptionHandler handler;
            // A null result fails this test too, so a missing pre-handler leads to no call.
            if (result instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler) result;
            } else {
                handler = null;
            }

            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }

    }
}
