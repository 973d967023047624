/*
 * Sends Play Billing log events through a datatransport Transport, wrapping each with Event.襺. It
 * skips the send when loggingDisabled is set, and it catches any Throwable from the send so the
 * caller never sees one.
 */
package unnamed;

import android.util.Log;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.gms.internal.play_billing.zzhl;

public final class BillingLogger {
	public Transport transport;

	public boolean loggingDisabled;

	public final void log(zzhl logEvent) {
		if (loggingDisabled) {
			Log.isLoggable("BillingLogger", Log.WARN);
			return;
		}
		try {
			transport.send(Event.襺(logEvent));
		} catch (Throwable t) {
			Log.isLoggable("BillingLogger", Log.WARN);
		}
	}
}
