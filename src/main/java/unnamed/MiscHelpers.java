/*
 * Gathers small static string, arithmetic and failure helpers plus a fixed service iterator; the
 * class itself also acts as a TransportScheduleCallback that ignores the reported exception.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.base.coroutines.blCoroutineExceptionHandler;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.internal.play_billing.zzgr;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class MiscHelpers implements TransportScheduleCallback {
    /**
     * Builds prefix, then suffix, then mid, in that order; joinAll produces the same string.
     */
    public static String appendAll(String prefix, String suffix, String mid) {
        return new StringBuilder(prefix).append(suffix).append(mid).toString();
    }

    public static String joinAll(String prefix, String suffix, String mid) {
        return prefix + suffix + mid;
    }

    /**
     * Any failure while creating the two providers is rethrown as ServiceConfigurationError, the
     * error ServiceLoader uses for broken providers.
     */
    public static Iterator loadServices() {
        try {
            return Arrays.asList(new ServiceProvider[]{new blCoroutineExceptionHandler(), new AndroidUncaughtExceptionHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static int sumThree(int a, int b, int c) {
        // Only a passes through the varint size; b and c are added as they are.
        return zzgr.zzz(a) + b + c;
    }

    public static String appendIntAndString(StringBuilder sb, int num, String suffix) {
        sb.append(num);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Integer arithmetic with the division after the multiply: (7, 3, 2, 1) gives 21 / 2 + 1 = 10
     * + 1 = 11; a * b can overflow before the division.
     */
    public static int scaleAndOffset(int a, int b, int c, int d) {
        return a * b / c + d;
    }

    /**
     * Returns the builder's whole content, including anything that was in sb before this call.
     */
    public static String appendViewInfo(RecyclerView view, StringBuilder sb) {
        sb.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return sb.toString();
    }

    /**
     * Throwing null raises a NullPointerException, so this method never returns, whatever value it
     * gets.
     */
    public static void failOn(Object value) {
        throw null;
    }

    /**
     * Returns 1 or 2 unchanged; any other mode raises a NullPointerException through throw null.
     */
    public static int normalizeMode(int mode) {
        if (mode != 1) {
            if (mode == 2) {
                return 2;
            }
            throw null;
        }
        return 1;
    }

    public static String concatWithInt(String prefix, int num, String suffix) {
        return new StringBuilder(prefix).append(num).append(suffix).toString();
    }

    public static String concatPair(String prefix, String suffix) {
        return new StringBuilder(prefix).append(suffix).toString();
    }

    @Override
    public void onSchedule(Exception exception) {
    }
}
