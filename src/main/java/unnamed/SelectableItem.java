/*
 * Exposes an item's selection flag and its selected item as an ImmediateResult.
 */
package unnamed;

public interface SelectableItem {
    ImmediateResult getSelectedItem();

    boolean isSelected();
}
