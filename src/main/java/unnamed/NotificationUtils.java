/*
 * Static one-call wrappers around framework APIs for notification channels, broadcast receiver
 * registration and storage volume UUIDs.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.storage.StorageManager;

import com.google.android.gms.common.api.internal.zabx;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public final class NotificationUtils {
    public static void registerReceiverSafe(Context ctx, BroadcastReceiver receiver, IntentFilter filter) {
        // Always registers the receiver as exported; registerReceiverWithFlags lets the caller
        // pick the flag.
        ctx.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static NotificationChannel createChannel(String id, CharSequence name) {
        // New channels get default importance.
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void disableLights(NotificationChannel ch) {
        ch.enableLights(false);
    }

    public static String getChannelId(NotificationChannel ch) {
        return ch.getId();
    }

    public static boolean canChannelShowBadge(NotificationChannel ch) {
        return ch.canShowBadge();
    }

    public static NotificationChannel castToChannel(Object obj) {
        // Any object that is not a NotificationChannel throws ClassCastException.
        return (NotificationChannel) obj;
    }

    public static Intent registerReceiverWithFlags(Context ctx, zabx receiver, IntentFilter filter, int exported) {
        // Returns the sticky broadcast that matches the filter, or null when there is none.
        return ctx.registerReceiver(receiver, filter, exported);
    }

    public static NotificationChannel getChannel(NotificationManager mgr, String id) {
        // Returns null when no channel with this id exists.
        return mgr.getNotificationChannel(id);
    }

    public static UUID getUuidForPath(StorageManager mgr, File dir) throws IOException {
        // Throws IOException when the path can't be matched to a storage volume.
        return mgr.getUuidForPath(dir);
    }

}
