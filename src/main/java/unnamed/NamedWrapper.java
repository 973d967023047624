/*
 * MmkvStore subclass that adds nothing of its own and passes its wrapper and string straight to
 * the parent constructor.
 */
package unnamed;

public class NamedWrapper extends MmkvStore {

    public NamedWrapper(SafeMmkvWrapper safeMmkvWrapper, String str) {
        super(safeMmkvWrapper, str);
    }
}
