/*
 * Posts and removes the app's status-bar notifications: an ongoing progress notification under id
 * 103 for a running job, and an opt-in batch-completed notification under id 108. Both posting
 * paths return quietly when NotificationPermission.isGranted is false, point their tap action at
 * the application's entry class, and swallow any exception from NotificationManager. ChannelHelper
 * supplies the batch channel id: on Android O and newer it builds and registers a channel the
 * first time an id is seen, checking the shared sChannelIds set under the ChannelCompat class
 * lock.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.collection.ArraySet;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.app2sd.wnd.BatchTaskPrefWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.Random;

public final class NotifyHelper {
    public static void showJobNotification(int p, int m, FragmentActivity activity, String t) {
        Random random = CoreApp.RANDOM;
        // Content text is progress over maximum plus the app's display name, e.g. p 3 and m 10
        // give "3/10 (name)"; p and m also drive the bar, and the fixed id 103 makes each call
        // replace the previous one.
        postNotification(activity, 103, t, p + "/" + m + " (" + ((CoreApp) BaseApplication.getInstance()).getDisplayName() + ")", p, m);
    }

    public static void postNotification(Context context, int id, String title, String content, int progress, int max) {
        // nothing to do when notifications may not be posted
        if (!NotificationPermission.isGranted(context)) {
            return;
        }
        Random random = CoreApp.RANDOM;
        CoreApp act = (CoreApp) BaseApplication.getInstance();
        Intent intent = new Intent(context, act.getEntryClass());
        // toUri runs before setData, so the data URI is the intent: scheme form of the bare intent
        // naming only the entry component.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        // FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces its extras instead of
        // creating another.
        PendingIntent contentIntent = PendingIntentHelper.getActivity(context, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final String channel = NotificationPermission.ChannelCompat.getOrCreateChannel(context, "bl_run_job", null);
        NotificationCompat.Builder notyBuilder = new NotificationCompat.Builder(context, channel);
        notyBuilder.setColor(CommonUtils.getAccentColor(context));
        notyBuilder.setSmallIcon(R.drawable.ic_stat_notify_job);
        notyBuilder.setContentTitle(title);
        notyBuilder.setContentText(content);
        // The builder takes max before progress; the false flag requests a determinate bar, so
        // progress 3 of max 10 shows 30 percent.
        notyBuilder.setProgress(max, progress, false);
        // Ongoing with priority 2, which is NotificationCompat's PRIORITY_MAX, so the user cannot
        // swipe it away; cancelJobNotification removes it.
        notyBuilder.setOngoing(true);
        notyBuilder.setPriority(2);
        notyBuilder.setContentIntent(contentIntent);
        notyBuilder.setWhen(0L);

        try {
            // A missing notification service or a failing notify is ignored, leaving the
            // notification unposted.
            NotificationManager notyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notyMgr.notify(id, notyBuilder.build());
        } catch (Exception ignored) {
        }
    }

    public static void notifyBatchTaskDone(Context context) {
        int flags = FlagConstants.DEFAULT_MODE;
        // nothing to do when the user turned this notification off
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference defaults to false, so this notification is posted only after the user
        // turns it on.
        if (!prefs.getBoolean("batch_task_done_noty", false)) {
            return;
        }
        // nothing to do when notifications may not be posted
        if (!NotificationPermission.isGranted(context)) {
            return;
        }
        Random random = CoreApp.RANDOM;
        CoreApp act = (CoreApp) BaseApplication.getInstance();
        Intent intent = new Intent(context, act.getEntryClass());
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent contentIntent = PendingIntentHelper.getActivity(context, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // ensureChannel builds this channel with the same done ringtone the per-notification sound
        // uses below.
        final String channel = ChannelHelper.ensureChannel(context, "batch_task_done");
        NotificationCompat.Builder notyBuilder = new NotificationCompat.Builder(context, channel);
        String strDone = context.getString(R.string.batch_task_completed);
        notyBuilder.setColor(CommonUtils.getAccentColor(context));
        notyBuilder.setSmallIcon(R.drawable.ic_stat_notify);
        notyBuilder.setContentTitle(strDone);
        notyBuilder.setContentText(((CoreApp) BaseApplication.getInstance()).getDisplayName());
        // Priority 1 is PRIORITY_HIGH; auto-cancel removes it on tap, and only-alert-once keeps a
        // repost of id 108 quiet while it is still shown.
        notyBuilder.setPriority(1);
        notyBuilder.setAutoCancel(true);
        notyBuilder.setOnlyAlertOnce(true);
        notyBuilder.setContentIntent(contentIntent);
        Notification notification = notyBuilder.build();
        Uri ringtone = BatchTaskPrefWnd.getDoneNotyRingtone(context);
        // With no ringtone chosen, sound, audio attributes and the DEFAULT_SOUND bit are cleared;
        // defaults 3, sound plus vibrate, becomes 2. On Android O and newer the channel's sound
        // applies instead.
        if (ringtone == null) {
            notification.sound = null;
            notification.audioAttributes = null;
            notification.defaults &= ~Notification.DEFAULT_SOUND;
        } else {
            notification.sound = ringtone;
        }

        try {
            NotificationManager notyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notyMgr.notify(108, notification);
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes the job progress notification posted under id 103; failures are ignored.
     */
    public static void cancelJobNotification(FragmentActivity act) {
        try {
            NotificationManager notyMgr = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
            notyMgr.cancel(103);
        } catch (Exception ignored) {
        }
    }

    public static final class ChannelHelper extends NotificationPermission.ChannelCompat {
        /**
         * Below Android O any id is returned unchanged; otherwise a known id gets its channel
         * built once, and an unknown id is swapped for the misc channel.
         */
        public static String ensureChannel(Context context, String channel) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // channels created before are returned as they are
                boolean created = false;
                synchronized (NotificationPermission.ChannelCompat.class) {
                    ArraySet<String> channelIds = sChannelIds;
                    if (channelIds != null) {
                        try {
                            // A failure while reading the set counts as not yet created, so the
                            // channel is built again.
                            created = channelIds.contains(channel);
                        } catch (Exception ignored) {
                        }
                    }
                }
                if (created) {
                    return channel;
                }

                if ("large_cache".equals(channel)) {
                    // Each known branch records the id before creating and registering the
                    // channel, so the next call for it returns early.
                    addChannelId(channel);
                    AndroidApi.doNothing();
                    NotificationChannel chan = AndroidApi.createChannel(channel, context.getString(R.string.notify_large_cache_title));
                    AndroidApi.silenceChannel(chan);
                    AndroidApi.showBadge(chan);
                    registerChannel(context, chan);
                } else if ("root_app_mover".equals(channel)) {
                    addChannelId(channel);
                    AndroidApi.doNothing();
                    NotificationChannel chan = AndroidApi.createChannel(channel, context.getString(R.string.run_job));
                    AndroidApi.silenceChannel(chan);
                    registerChannel(context, chan);
                } else if ("move_apps".equals(channel)) {
                    addChannelId(channel);
                    final String domain = PrefWnd.PREF_NAME;
                    // Light and vibration come from the PrefWnd preferences, defaulting to off and
                    // on, and the sound from its notify ringtone; they are read only on first
                    // build, since later calls return before reaching here.
                    final boolean light = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("notify_light", false);
                    final boolean vibrate = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("notify_vibrate", true);
                    Uri ringtone = PrefWnd.getNotifyRingtone(context);

                    AndroidApi.doNothing();
                    NotificationChannel chan = AndroidApi.createChannel(channel, context.getString(R.string.copy_apps));
                    AndroidApi.setDescription(chan, context.getString(R.string.copy_apps_noty));
                    AndroidApi.setVibrationEnabled(chan, vibrate);
                    AndroidApi.enableLights(chan, light);
                    // The blue light colour is set only when lights are on; a null ringtone takes
                    // the silenceChannel path instead of setSound.
                    if (light) {
                        AndroidApi.setChannelBlueLight(chan);
                    }
                    if (ringtone == null) {
                        AndroidApi.silenceChannel(chan);
                    } else {
                        AndroidApi.setSound(chan, ringtone, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    }
                    registerChannel(context, chan);
                } else if ("batch_task_done".equals(channel)) {
                    addChannelId(channel);
                    Uri ringtone = BatchTaskPrefWnd.getDoneNotyRingtone(context);

                    AndroidApi.doNothing();
                    NotificationChannel chan = AndroidApi.createChannel(channel, context.getString(R.string.batch_task_done_channel));
                    AndroidApi.setDescription(chan, context.getString(R.string.batch_task));
                    if (ringtone == null) {
                        AndroidApi.silenceChannel(chan);
                    } else {
                        AndroidApi.setSound(chan, ringtone, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    }
                    registerChannel(context, chan);
                } else {
                    // unknown ids fall back to the misc channel
                    channel = getOrCreateChannel(context, "bl_misc", null);
                }
            }
            return channel;
        }
    }
}
