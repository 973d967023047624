/*
 * A coroutine context element that handles a throwable for a given context. handleException may
 * throw reflection exceptions, and the nested singleton serves as this element's context key.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

import kotlin.coroutines.CoroutineContext;

public interface ServiceProvider extends CoroutineContext.Element
{
    // Shared key instance for this interface.
    public final class DefaultExceptionHandler implements CoroutineContext.Key<ServiceProvider>
    {
        public static final ServiceProvider.DefaultExceptionHandler instance = new ServiceProvider.DefaultExceptionHandler();
    }

    void handleException(CoroutineContext context, Throwable throwable) throws IllegalAccessException, InvocationTargetException;
}
