package unnamed;

/**
 * Subclasses receive the Throwable through invoke and produce no result.
 */
public abstract class ThrowableHandler extends JavaClass_KotlinExtension implements ValuePredicate {
    public abstract void invoke(Throwable th);
}
