package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the diagnostic report writes them: local date and time to the second, with the zone.
 */
public final class TimeFormatter {

    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yy/MM/dd HH:mm:ssZ", Locale.US).format(new Date(timeMillis));
    }
}
