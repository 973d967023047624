/*
 * Holds an object and a capacity; the no-argument form leaves value null and capacity 16.
 */
package unnamed;

public final class SizedValue {
	public Object value;
	public final int capacity;

	public SizedValue() {
		this.capacity = 16;
	}

	public SizedValue(com.android.billingclient.api.BillingResult value, int i) {
		this.value = value;
		this.capacity = i;
	}
}
