package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.net.Uri;

import androidx.annotation.RequiresApi;

/**
 * The notification channel calls of API level 26 (a group's description: 28) that the diagnostic
 * report reads.
 */
@RequiresApi(26)
public final class ChannelApi {
    private ChannelApi() {
    }

    public static int getImportance(NotificationChannel channel) {
        return channel.getImportance();
    }

    public static String getChannelIdOf(Notification notification) {
        return notification.getChannelId();
    }

    public static NotificationChannelGroup asChannelGroup(Object group) {
        return (NotificationChannelGroup) group;
    }

    @RequiresApi(28)
    public static String getGroupDescription(NotificationChannelGroup group) {
        return group.getDescription();
    }

    public static Uri getSound(NotificationChannel channel) {
        return channel.getSound();
    }

    public static boolean shouldShowLights(NotificationChannel channel) {
        return channel.shouldShowLights();
    }

    public static boolean canBypassDnd(NotificationChannel channel) {
        return channel.canBypassDnd();
    }

    public static int getLockscreenVisibility(NotificationChannel channel) {
        return channel.getLockscreenVisibility();
    }
}
