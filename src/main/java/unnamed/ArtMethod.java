/*
 * Declares only private fields (flags, classes, parameters, a long) and no methods.
 */
package unnamed;

public final class ArtMethod extends OverrideFlag {
    private int accessFlags;
    private Class<?> declaringClass;
    private Class<?> declaringClassOfOverriddenMethod;
    private Object[] parameters;
    private long artMethod;
}
