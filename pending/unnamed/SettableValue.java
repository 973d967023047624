package unnamed;

/**
 * A value source whose current value can also be replaced.
 */
public interface SettableValue<T> extends ValueSupplier<T>, ValueFlow, pe {
    void setValue(T value);
}
