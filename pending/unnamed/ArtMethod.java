package unnamed;

/**
 * Private state only. This class adds no methods to OverrideFlag.
 */
public final class ArtMethod extends OverrideFlag {
    private int accessFlags;
    private ClassMirror declaringClass;
    private ClassMirror declaringClassOfOverriddenMethod;
    private Object[] parameters;
    private long artMethod;
}
