/*
 * A non-cancellable task that always reports itself selected and is its own selected item.
 */
package unnamed;

public final class ImmediateResult extends NonCancellableTask implements SelectableItem {
    @Override
    public final boolean isSelected() {
        return true;
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    @Override
    public final ImmediateResult getSelectedItem() {
        return this;
    }
}
