package unnamed;

import kotlin.jvm.internal.PropertyReference0Impl;

/**
 * Adds nothing to PropertyReference0Impl (a property reference bound to owner); all arguments
 * are passed through unchanged.
 */
public final class FunctionReferenceAdapter extends PropertyReference0Impl {

    public FunctionReferenceAdapter(Object owner, Class<?> javaClass, String propName, String signature, int arity) {
        super(owner, javaClass, propName, signature, arity);
    }
}
