package unnamed;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether Google Play services can be used on this device: ConnectionResult.SUCCESS (0), or the
 * error code that GoogleApiAvailability reports.
 */
public final class PlayServicesCheck {
    public static int getStatus(final Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
