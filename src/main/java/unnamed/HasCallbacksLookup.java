/*
 * Looks up Handler.hasCallbacks(Runnable) by reflection, makes it accessible and returns it, or
 * null on failure. HasCallbacksHolder wraps INSTANCE in a SafeLazy.
 */
package unnamed;

import android.os.Handler;

import java.lang.reflect.AccessibleObject;

public final class HasCallbacksLookup extends AbstractLambda implements ResultSupplier
{
    public static final HasCallbacksLookup INSTANCE;
    
    static {
        // The 0 goes to AbstractLambda as the arity, matching getResult taking no arguments.
        INSTANCE = new HasCallbacksLookup(0);
    }
    
    // Handler.hasCallbacks(Runnable), or null when it cannot be looked up
    @Override
    public final Object getResult() {
        AccessibleObject method;
        try {
            method = Handler.class.getMethod("hasCallbacks", Runnable.class);
            method.setAccessible(true);
        }
        catch (Exception e) {
            method = null;
        }
        return method;
    }

    public HasCallbacksLookup(int arity) {
        super(arity);
    }
}
