/*
 * Wraps a named entry in the given storage, adding nothing to NamedWrapper.
 */
package unnamed;

public final class NamedItem extends NamedWrapper {
    public NamedItem(SafeMmkvWrapper storage, String name) {
        super(storage, name);
    }
}
