/*
 * Static one-line wrappers around Android platform and java.time members. They cover notification
 * channels and groups, storage statistics, changed-package queries, picture-in-picture parameters,
 * job constraints, accessibility, canvas clipping and text paint. Each method hands its arguments
 * to a single library member and returns that result unchanged; the exceptions are the doNothing
 * stub and a few methods that fix one argument. There is no state, and callers own every object
 * they pass in. Some methods return raw List or Class types, so the element type is left to the
 * caller.
 */
package unnamed;

import android.animation.Animator;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PictureInPictureParams;
import android.app.job.JobInfo;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.UserHandle;
import android.text.TextPaint;
import android.util.Rational;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;

public final class AndroidApi {

    /**
     * Looks the channel up by the same fixed id that createAvailabilityChannel uses, so both refer
     * to one channel. The manager returns null when no channel with that id exists.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {

        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * Channels made here get default importance, while createAvailabilityChannel gives its channel
     * high importance.
     */
    public static NotificationChannel createChannel(final String channelId, final String channelName) {

        return new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createAvailabilityChannel(String channelName) {

        return new NotificationChannel("com.google.android.gms.availability", channelName,
                NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enableLights(NotificationChannel channel, boolean v) {

        channel.enableLights(v);
    }

    public static void setDescription(NotificationChannel channel, String messageBody) {

        channel.setDescription(messageBody);
    }

    public static void setSound(NotificationChannel channel, Uri uri, AudioAttributes audioAttributes) {

        channel.setSound(uri, audioAttributes);
    }

    public static List getNotificationChannels(NotificationManager notificationManager) {

        return notificationManager.getNotificationChannels();
    }

    public static CharSequence getChannelName(NotificationChannel channel) {

        return channel.getName();
    }

    public static boolean shouldVibrate(NotificationChannel channel) {

        return channel.shouldVibrate();
    }

    public static String getGroupId(NotificationChannelGroup group) {

        return group.getId();
    }

    public static void notifyAnimationEnd(Animator.AnimatorListener listener, Animator animation, boolean isReverse) {

        listener.onAnimationEnd(animation, isReverse);
    }

    public static DateTimeFormatter isoLocalDate() {

        return DateTimeFormatter.ISO_LOCAL_DATE;
    }

    public static Class getStorageStatsManagerClass() {

        return StorageStatsManager.class;
    }

    /**
     * Reorders the arguments into the platform order: volume uuid, package name, user. It throws
     * NameNotFoundException when the package is not found on that volume.
     */
    public static StorageStats queryStatsForPackage(StorageStatsManager manager, UserHandle user, String packageName, UUID uuid)
            throws PackageManager.NameNotFoundException, IOException {

        return manager.queryStatsForPackage(uuid, packageName, user);
    }

    public static UUID getStorageUuid(ApplicationInfo info) {

        return info.storageUuid;
    }

    /**
     * Returns the packages changed since the given sequence number, or null when none have
     * changed; getAllChangedPackages passes 0.
     */
    public static ChangedPackages getChangedPackages(PackageManager packageManager, int sequenceNumber) {

        return packageManager.getChangedPackages(sequenceNumber);
    }

    public static ChangedPackages getAllChangedPackages(PackageManager packageManager) {

        return packageManager.getChangedPackages(0);
    }

    public static int getColorMode(Configuration configuration) {

        return configuration.colorMode;
    }

    public static OffsetDateTime atOffset(Instant instant, ZoneOffset offset) {

        return instant.atOffset(offset);
    }

    public static String getFontVariation(TextPaint paint) {

        return paint.getFontVariationSettings();
    }

    /**
     * The flag is passed through as given: true makes the job wait until device storage is not
     * low.
     */
    public static void setRequiresStorageNotLow(JobInfo.Builder builder, boolean isLowStorageNotLow) {

        builder.setRequiresStorageNotLow(isLowStorageNotLow);
    }

    public static void setShowingHintText(AccessibilityNodeInfo info, boolean showingHintText) {

        info.setShowingHintText(showingHintText);
    }

    /**
     * Removes the rectangle from the canvas's current clip, so later drawing skips that area until
     * the clip is restored.
     */
    public static void clipOutRect(Canvas canvas, RectF rect) {

        canvas.clipOutRect(rect);
    }

    /**
     * The params normally come from the three builder helpers further down.
     */
    public static void enterPictureInPicture(PictureInPictureActivity pictureInPictureActivity, PictureInPictureParams params) {

        pictureInPictureActivity.enterPictureInPictureMode(params);
    }

    /**
     * Passing null for both the sound and its attributes leaves the channel with no notification
     * sound.
     */
    public static void silenceChannel(NotificationChannel channel) {

        channel.setSound(null, null);
    }

    public static void showBadge(NotificationChannel channel) {

        channel.setShowBadge(true);
    }

    public static void setVibrationEnabled(NotificationChannel channel, boolean vibrate) {

        channel.enableVibration(vibrate);
    }

    /**
     * Sets only the light color; the light is shown only if enableLights(channel, true) is also
     * called.
     */
    public static void setChannelBlueLight(NotificationChannel channel) {

        channel.setLightColor(Color.BLUE);
    }

    public static boolean isInPictureInPicture(AccessibilityWindowInfo info) {

        return info.isInPictureInPictureMode();
    }

    /**
     * Picture-in-picture params are built in three steps: newPipParamsBuilder, then
     * applyAspectRatio on that builder, then buildPipParams.
     */
    public static PictureInPictureParams.Builder newPipParamsBuilder() {

        return new PictureInPictureParams.Builder();
    }

    public static PictureInPictureParams.Builder applyAspectRatio(PictureInPictureParams.Builder builder, Rational aspectRatio) {

        // Returns the builder that the platform setter returns, so calls can be chained.
        return builder.setAspectRatio(aspectRatio);
    }

    public static PictureInPictureParams buildPipParams(PictureInPictureParams.Builder builder) {

        return builder.build();
    }

    public static List<String> getChangedPackageNames(ChangedPackages changedPackages) {

        return changedPackages.getPackageNames();
    }

    /**
     * This value and getDataSize are both byte counts, as StorageStats reports them.
     */
    public static long getAppSize(StorageStats stats) {

        return stats.getAppBytes();
    }

    public static long getDataSize(StorageStats stats) {

        return stats.getDataBytes();
    }

    public static void doNothing() {
    }

    /**
     * MethodHandles.lookup is caller-sensitive, so the returned Lookup has the access rights of
     * AndroidApi, not of whoever calls this method.
     */
    public static MethodHandles.Lookup lookup() {

        return MethodHandles.lookup();
    }
}
