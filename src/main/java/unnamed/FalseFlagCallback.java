/*
 * A FlagCallback whose flag is always off.
 */
package unnamed;

public final class FalseFlagCallback extends FlagCallback {
    @Override // unnamed.FlagCallback
    public final boolean isEnabled() {
        return false;
    }
}
