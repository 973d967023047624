/*
 * Abstract yes-or-no predicate; subclasses decide what isEnabled reports.
 */
package unnamed;

public abstract class EnabledCheck {
    public abstract boolean isEnabled();
}
