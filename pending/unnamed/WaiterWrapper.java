/*
 * Wraps one listener; toString prints it inside WaiterEB( and ).
 */
package unnamed;

public final class WaiterWrapper {
	public final EventListener waiter;

	public WaiterWrapper(EventListener waiter) {
		this.waiter = waiter;
	}

	@Override
	public final String toString() {
		return "WaiterEB(" + this.waiter + ')';
	}
}
