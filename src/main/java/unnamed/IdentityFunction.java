/*
 * Returns its argument unchanged; INSTANCE is a shared copy built by passing 1 to the
 * AbstractLambda constructor.
 */
package unnamed;

public final class IdentityFunction extends AbstractLambda<Object> implements ValuePredicate<Object, Object> {
    public static final IdentityFunction INSTANCE;

    static {
        INSTANCE = new IdentityFunction(1);
    }

    public IdentityFunction(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object arg) {
        return arg;
    }
}
