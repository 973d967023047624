package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * PendingIntents that start one of the app's windows.
 */
public final class PendingIntentHelper {

    /**
     * From Android 6 the intent is made immutable, which Android 12 requires to be stated.
     */
    public static PendingIntent getActivity(Context context, Intent intent, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, 0, intent, flags);
    }
}
