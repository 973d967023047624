package unnamed;

/**
 * Adds nothing to FunctionReferenceBase; all arguments are passed through unchanged.
 */
public final class FunctionReferenceAdapter extends FunctionReferenceBase {

    public FunctionReferenceAdapter(Object owner, Class<?> javaClass, String propName, String signature, int arity) {
        super(owner, javaClass, propName, signature, arity);
    }
}
