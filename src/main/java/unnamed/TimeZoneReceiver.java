package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Drops the application's cached calendars when the time zone changes, so dates are formatted
 * in the new zone.
 */
public final class TimeZoneReceiver extends BroadcastReceiver {
    public final BaseApplication app;

    public TimeZoneReceiver(final BaseApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        app.clearCaches(null);
    }
}
