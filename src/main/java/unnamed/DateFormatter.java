/*
 * Formats a timestamp as a relative day near today, or as a full date otherwise. Calendars are
 * mutable, so only main-thread callers share one lazily created instance, and other threads get a
 * fresh one.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

public final class DateFormatter {

    public static volatile Calendar sharedCalendar;

    public static Calendar getCalendar() {
        if (ProcessUtils.isMainThread()) {
            if (sharedCalendar == null) {
                synchronized (DateFormatter.class) {
                    if (sharedCalendar == null) {
                        sharedCalendar = Calendar.getInstance();
                    }
                }
            }
            return sharedCalendar;
        }
        return Calendar.getInstance();
    }

    public static String formatRelativeDay(Context context, long j) {
        String charSequence;
        long dayStart = startOfDay(System.currentTimeMillis());
        long j2 = j - dayStart;
        // Text is relative only when the time lies strictly between two days before and one day
        // after today's midnight. Three hours after midnight gives 10,800,000 ms and a relative
        // string, while three days earlier gives a full date.
        if (j2 >= 86400000 || j2 <= -172800000) {
            synchronized (CommonUtils.class) {
                charSequence = CommonUtils.formatDate(context, LocaleHelper.getAppLocale(), j).toString();
            }
        } else {
            charSequence = DateUtils.getRelativeTimeSpanString(j, dayStart, 86400000L, 131072).toString();
        }
        return FormatUtils.capitalize(charSequence, LocaleHelper.getAppLocale());
    }

    public static long startOfDay(long j) {
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(j);
        // Fields 11 to 14 are hour of day, minute, second and millisecond, so the result is that
        // day's midnight.
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }
}
