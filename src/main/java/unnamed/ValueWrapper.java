/*
 * Presents one ImmediateResult as a SelectableItem that always returns it as the selected item yet
 * always reports itself as not selected.
 */
package unnamed;

public final class ValueWrapper implements SelectableItem { //NOPMD
	public final ImmediateResult value;

	public ValueWrapper(ImmediateResult value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return super.toString();
	}

	@Override
	public final ImmediateResult getSelectedItem() {
		return value;
	}

	@Override
	public final boolean isSelected() {
		return false;
	}
}
