package unnamed;

import java.lang.reflect.InvocationTargetException;

public interface ServiceProvider extends iww.ean
{
    // Shared key instance for this interface.
    public final class DefaultExceptionHandler implements iww.cpa<ServiceProvider>
    {
        public static final ServiceProvider.DefaultExceptionHandler instance = new ServiceProvider.DefaultExceptionHandler();
    }

    /**
     * Implementations may throw reflection exceptions, and callers must handle both declared
     * types.
     */
    void handleException(iww context, Throwable throwable) throws IllegalAccessException, InvocationTargetException;
}
