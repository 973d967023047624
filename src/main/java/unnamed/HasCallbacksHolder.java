/*
 * Wraps HasCallbacksLookup.INSTANCE in a SafeLazy held in one static field.
 */
package unnamed;

public final class HasCallbacksHolder
{
    public static final SafeLazy hasCallbacksLookup;
    
    static {
        hasCallbacksLookup = new SafeLazy(HasCallbacksLookup.INSTANCE);
    }
}
