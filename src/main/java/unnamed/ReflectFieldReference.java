/*
 * Kotlin FunctionReference subclass whose int argument is passed on as the arity. The first
 * constructor builds an unbound reference using NO_RECEIVER, and the second binds the given
 * receiver.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.FunctionReference;

public class ReflectFieldReference extends FunctionReference {
    public ReflectFieldReference(int i, Class owner, String name, String signature, int flags) {
        super(i, CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    public ReflectFieldReference(int i, Object bound, Class owner, String name, String signature, int flags) {
        super(i, bound, owner, name, signature, flags);
    }
}
