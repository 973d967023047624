/*
 * Static wrappers that each make one framework call, covering storage volumes, pointer icons,
 * accessibility gestures, locale lists, quick-settings tiles, ICU dates and job scheduling. init
 * and release do nothing. Some pairs do the same thing under two names: getVolumeUuid and
 * getStorageUuid, and getFirstLocale and getPrimaryLocale.
 */
package unnamed;

import android.accessibilityservice.GestureDescription;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Path;
import android.icu.text.DateFormat;
import android.icu.util.TimeZone;
import android.os.LocaleList;
import android.os.storage.StorageVolume;
import android.service.quicksettings.Tile;
import android.text.Spannable;
import android.view.PointerIcon;

import androidx.fragment.app.FragmentActivity;

import java.util.Date;
import java.util.Locale;
import java.util.stream.IntStream;

public final class PlatformApi {
    public static void init() {}

    public static void release() {}

    public static String getVolumeUuid(StorageVolume volume) {
        // A volume without a UUID returns null.
        return volume.getUuid();
    }

    public static String getStorageUuid(StorageVolume sv) {
        return sv.getUuid();
    }

    public static PointerIcon getSystemPointerIcon(Context ctx) {
        // Requests one fixed system icon type, resolved against the given context.
        return PointerIcon.getSystemIcon(ctx, 1002);
    }

    public static boolean isRemovableVolume(StorageVolume vol) {
        return vol.isRemovable();
    }

    public static boolean isPrimaryVolume(StorageVolume vol) {
        return vol.isPrimary();
    }

    public static GestureDescription.StrokeDescription createStroke(Path path) {
        // The stroke starts at once (0 ms) and lasts 30 ms. The framework rejects an empty path or
        // a non-positive duration with IllegalArgumentException.
        return new GestureDescription.StrokeDescription(path, 0L, 30L);
    }

    public static GestureDescription buildGesture(GestureDescription.Builder builder) {
        return builder.build();
    }

    public static boolean isInMultiWindow(FragmentActivity act) {
        return act.isInMultiWindowMode();
    }

    public static Locale getFirstLocale(LocaleList list) {
        // Takes the first entry, the most preferred locale in the list.
        return list.get(0);
    }

    public static Locale getPrimaryLocale(LocaleList list) {
        return list.get(0);
    }

    public static IntStream charStream(Spannable s) {
        // Streams the text's chars as int values, one for each UTF-16 unit.
        return s.chars();
    }

    public static void setTileState(Tile tile, int state) {
        // A new state reaches the system only after refreshTile calls updateTile, so set the state
        // first and refresh after.
        tile.setState(state);
    }

    public static void refreshTile(Tile tile) {
        tile.updateTile();
    }

    public static TimeZone utcTimeZone() {
        // Uses the ICU time zone type, which matches the ICU DateFormat used below.
        return TimeZone.getTimeZone("UTC");
    }

    public static String formatDate(DateFormat fmt, Date date) {
        return fmt.format(date);
    }

    public static DateFormat getDateFormat(String skeleton, Locale locale) {
        // The skeleton lists the fields wanted; ICU picks the best pattern and field order for the
        // locale.
        return DateFormat.getInstanceForSkeleton(skeleton, locale);
    }

    public static int localeCount(LocaleList list) {
        return list.size();
    }

    public static String localeListToString(LocaleList list) {
        return list.toString();
    }

    public static String toLanguageTags(LocaleList list) {
        return list.toLanguageTags();
    }

    public static boolean equalsLocales(Object a, LocaleList b) {
        // Compares with b as the receiver, so b must be non-null while a may be anything.
        return b.equals(a);
    }

    public static int hashLocales(LocaleList list) {
        return list.hashCode();
    }

    public static LocaleList parseLocales(String tags) {
        return LocaleList.forLanguageTags(tags);
    }

    public static void setConfigLocales(Configuration cfg, LocaleList list) {
        cfg.setLocales(list);
    }

    public static int getMinSdk(ApplicationInfo info) {
        return info.minSdkVersion;
    }

    public static void setContentUpdateDelay(JobInfo.Builder builder, long delay) {
        // The delay, in milliseconds, from the last observed content change until the job runs.
        builder.setTriggerContentUpdateDelay(delay);
    }

}
