/*
 * An item with no selection: getSelectedItem always returns null. isSelected reports the active
 * flag given at construction, and toString shows that flag as Active or New.
 */
package unnamed;

public final class EmptyState implements SelectableItem {
    public final boolean active;

    public EmptyState(boolean z) {
        this.active = z;
    }

    @Override
    public final String toString() {
        return "Empty{" + (this.active ? "Active" : "New") + '}';
    }

    @Override
    public final ImmediateResult getSelectedItem() {
        return null;
    }

    @Override
    public final boolean isSelected() {
        return this.active;
    }
}
