/*
 * Holds a single private override flag that has no accessors.
 */
package unnamed;

public class OverrideFlag {
    private boolean override;
}
