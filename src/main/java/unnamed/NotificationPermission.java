package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.collection.ArraySet;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Whether the app may post notifications, the system screens where the user turns them on, and the
 * app's notification channels.
 */
public final class NotificationPermission {

    /**
     * The POST_NOTIFICATIONS permission, which exists from Android 13; before that it counts as
     * granted.
     */
    public static boolean isGranted(Context context) {
        return Build.VERSION.SDK_INT < 33
                || ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * False when the user has blocked the app's notifications.
     */
    public static boolean areEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system notification settings of this app, or of one of its channels when channelId
     * is given (Android 8 and later), from host (an Activity or a Fragment) for requestCode, or
     * without a result when requestCode is negative. Returns false when no screen could be opened.
     */
    @SuppressWarnings("deprecation")
    public static boolean request(Context context, Object host, String channelId, int requestCode) {
        final String pkg = context.getPackageName();
        final Intent intent;
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(null != channelId ? Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
                    : Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
            if (null != channelId) {
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            }
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
        }
        try {
            if (host instanceof Activity) {
                if (requestCode >= 0) {
                    ((Activity) host).startActivityForResult(intent, requestCode);
                } else {
                    ((Activity) host).startActivity(intent);
                }
            } else if (host instanceof Fragment) {
                if (requestCode >= 0) {
                    ((Fragment) host).startActivityForResult(intent, requestCode);
                } else {
                    ((Fragment) host).startActivity(intent);
                }
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Notification channels (Android 8 and later). Each id is created once per process; later
     * calls return the id as it is.
     */
    public static class ChannelCompat {
        /** Ids of the channels created in this process, guarded by the ChannelCompat class. */
        public static ArraySet<String> sChannelIds;

        public static void addChannelId(String id) {
            synchronized (ChannelCompat.class) {
                if (null == sChannelIds) {
                    sChannelIds = new ArraySet<>();
                }
                sChannelIds.add(id);
            }
        }

        public static void registerChannel(Context context, NotificationChannel channel) {
            final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != nm) {
                nm.createNotificationChannel(channel);
            }
        }

        /**
         * Creates the channel id under name, or under the app's label when name is null, and
         * returns the id. Before Android 8 the id is returned unchanged.
         */
        public static String getOrCreateChannel(Context context, String id, String name) {
            if (Build.VERSION.SDK_INT < 26) {
                return id;
            }
            synchronized (ChannelCompat.class) {
                if (null != sChannelIds && sChannelIds.contains(id)) {
                    return id;
                }
            }
            addChannelId(id);
            final String label = null != name ? name
                    : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            registerChannel(context, AndroidApi.createChannel(id, label));
            return id;
        }
    }
}
