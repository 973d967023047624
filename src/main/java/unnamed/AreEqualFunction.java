/*
 * A shared two-argument function that returns, as an Object, whether its arguments are equal
 * according to CommonUtils2.objectsEqual.
 */
package unnamed;

public final class AreEqualFunction extends AbstractLambda implements BiFunc {
    public static final AreEqualFunction INSTANCE = new AreEqualFunction(2);

    @Override
    public final Object apply(Object t, Object u) {
        return CommonUtils2.objectsEqual(t, u);
    }

    public AreEqualFunction(int arity) {
        super(arity);
    }
}
