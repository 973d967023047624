/*
 * Static text helpers backed by lazily filled static caches. ellipsize shortens strings, and
 * formatFileSize scales a byte count through kilo to peta units with localized labels, wrapping
 * the result for right-to-left locales. equalsIgnoreCase compares strings through a
 * primary-strength Collator, two helpers adjust case, and cachedHash returns a 64-bit string hash
 * kept in a shared cache for short strings.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.content.Context;
import android.os.Build;

import androidx.core.text.BidiFormatter;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import java.text.Collator;
import java.text.DecimalFormat;
import java.util.Locale;

public final class FormatUtils {

    public static DecimalFormat oneDecimalFormat;
    public static DecimalFormat twoDecimalFormat;
    public static DecimalFormat wholeNumberFormat;
    public static String byteUnit;
    public static String kiloUnit;
    public static String megaUnit;
    public static String gigaUnit;
    public static String teraUnit;
    public static String petaUnit;
    public static String kiloUnitLong;
    public static String megaUnitLong;
    public static String gigaUnitLong;
    public static String teraUnitLong;
    public static String petaUnitLong;
    public static Collator defaultCollator;
    public static Collator fallbackCollator;

    /**
     * The result never exceeds maxLength characters, counting the ellipsis, and values below 2 are
     * raised to 2. For example, (5, "abcdefg") gives "abcd…" and (0, "abc") gives "a…"; a null
     * string gives "".
     */
    public static String ellipsize(int maxLength, final String str) {
        if (str == null)
            return "";
        if (maxLength <= 1)
            maxLength = 2;
        if (str.length() <= maxLength)
            return str;
        return str.substring(0, maxLength - 1) + '\u2026';
    }

    public static String formatFileSize(long bytes, int type, boolean unitSuffix, boolean longUnit) {
        // All unit labels are loaded together on the first call, using byteUnit being null as the
        // marker, from the application's string resources.
        if (byteUnit == null) {
            Context context = BaseApplication.getInstance();
            byteUnit = context.getString(R.string.base_bytes);
            kiloUnit = context.getString(R.string.base_kb);
            megaUnit = context.getString(R.string.base_mb);
            gigaUnit = context.getString(R.string.base_gb);
            teraUnit = context.getString(R.string.base_tb);
            petaUnit = context.getString(R.string.base_pb);
            kiloUnitLong = context.getString(R.string.base_kb_long);
            megaUnitLong = context.getString(R.string.base_mb_long);
            gigaUnitLong = context.getString(R.string.base_gb_long);
            teraUnitLong = context.getString(R.string.base_tb_long);
            petaUnitLong = context.getString(R.string.base_pb_long);
        }
        // From API 26 sizes step by 1000, before that by 1024. For example, 1536000 bytes at step
        // 1000 becomes 1536 with the kilo label, then 1.536 with the mega label; with type 1 that
        // prints as 1.5.
        float step = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? 1000.0F : 1024.0F;
        String suffix = null;
        float unitBytes = bytes;
        if (unitBytes >= step) {
            if (longUnit) suffix = kiloUnitLong;
            else suffix = kiloUnit;
            unitBytes /= step;
            if (unitBytes >= step) {
                if (longUnit) suffix = megaUnitLong;
                else suffix = megaUnit;
                unitBytes /= step;
                if (unitBytes >= step) {
                    if (longUnit) suffix = gigaUnitLong;
                    else suffix = gigaUnit;
                    unitBytes /= step;
                    if (unitBytes >= step) {
                        if (longUnit) suffix = teraUnitLong;
                        else suffix = teraUnit;
                        unitBytes /= step;
                        if (unitBytes >= step) {
                            if (longUnit) suffix = petaUnitLong;
                            else suffix = petaUnit;
                            unitBytes /= step;
                        }
                    }
                }
            }
        } else if (!longUnit) {
            // Below one step, short units get the bytes label, but long units leave suffix null,
            // so the bare number is returned.
            suffix = byteUnit;
        }

        DecimalFormat df;
        // Type 2 allows up to two decimals, type 0 a whole number, and any other value one
        // decimal; each DecimalFormat is built once and reused.
        if (type == 2) {
            if (twoDecimalFormat == null) {
                twoDecimalFormat = new DecimalFormat("0.##");
            }
            df = twoDecimalFormat;
        } else if (type == 0) {
            if (wholeNumberFormat == null) {
                wholeNumberFormat = new DecimalFormat("0");
            }
            df = wholeNumberFormat;
        } else {
            if (oneDecimalFormat == null) {
                oneDecimalFormat = new DecimalFormat("0.#");
            }
            df = oneDecimalFormat;
        }
        try {
            df.setGroupingSize(3);
        } catch (Exception ignore) {
        }
        String str = df.format(unitBytes);
        // With unitSuffix false, the number is returned without any label.
        if (unitSuffix && (suffix != null)) {
            str = MiscHelpers.joinAll(str, " ", suffix);
        }
        // Wrap the text for right-to-left layouts
        Locale loc = LocaleHelper.getAppLocale();
        // In right-to-left locales the text is wrapped by a BidiFormatter built for a
        // right-to-left context, so the number and unit keep their order inside surrounding text.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(loc) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            BidiFormatter.Builder builder = new BidiFormatter.Builder(true);
            BidiFormatter bidiFormatter = builder.build();
            String wrapped = null;
            if (str != null) {
                wrapped = bidiFormatter.unicodeWrap(str).toString();
            }
            return wrapped;
        }
        return str;
    }

    /**
     * Two nulls count as equal and a single null as unequal. Otherwise both strings are
     * upper-cased and compared by a PRIMARY-strength Collator, which disregards case and accent
     * differences.
     */
    public static boolean equalsIgnoreCase(String s1, String s2, boolean system) {
        if (((s1 == null) && (s2 != null))
                || ((s1 != null) && (s2 == null)))
            return false;
        else if ((s1 == null) && (s2 == null))
            return true;

        Locale loc;
        // True selects the app locale and its collator, false the system locale and the other
        // collator. Each collator is created on first use and keeps the locale it was created
        // with.
        if (system) {
            loc = LocaleHelper.getAppLocale();
        } else {
            loc = LocaleHelper.getSystemLocale();
        }
        Collator cs;
        if (system) {
            if (defaultCollator == null) {
                Locale l = LocaleHelper.getAppLocale();
                defaultCollator = Collator.getInstance(l);
                defaultCollator.setStrength(Collator.PRIMARY);
            }
            cs = defaultCollator;
        } else {
            if (fallbackCollator == null) {
                Locale l = LocaleHelper.getSystemLocale();
                fallbackCollator = Collator.getInstance(l);
                fallbackCollator.setStrength(Collator.PRIMARY);
            }
            cs = fallbackCollator;
        }
        return cs.equals(s1.toUpperCase(loc), s2.toUpperCase(loc));
    }

    /**
     * Only a lowercase first character is changed, upper-cased with loc. An empty string is
     * returned as is, and a null string throws NullPointerException.
     */
    public static String capitalize(String str, Locale loc) {
        if (str.isEmpty()) {
            return str;
        }
        char firstChar = str.charAt(0);
        if (Character.isLowerCase(firstChar)) {
            return new StringBuilder()
                    .append(str.substring(0, 1).toUpperCase(loc))
                    .append(str.length() > 1 ? str.substring(1) : "")
                    .toString();
        } else {
            return str;
        }
    }

    /**
     * Lower-cases the whole string with the app locale before capitalizing, so "hELLO" becomes
     * "Hello".
     */
    public static String toLowerCapitalized(String str) {
        Locale l = LocaleHelper.getAppLocale();
        str = str.toLowerCase(l);
        return capitalize(str, l);
    }

    /**
     * Strings of 384 characters or more are hashed again on every call. Shorter ones are looked up
     * in the shared cache built with 512, whose create method computes the same hash.
     */
    public static long cachedHash(String str) {
        HashCache cache = HashCache.shared;
        // Long strings are hashed directly instead of being cached
        return (str.length() >= HashCache.STR_LEN_THRESHOLD) ? HashCache.computeHash(str) : (Long) cache.get(str);
    }

    public static final class HashCache extends TrimmingLruCache {

        static final int STR_LEN_THRESHOLD = 384;
        public static final HashCache shared = new HashCache(512);

        /**
         * Starts from 1125899906842597 and multiplies by 31 before adding each character, with
         * long overflow wrapping around. "a" gives 31 * 1125899906842597 + 97, and an empty string
         * gives 0.
         */
        public static long computeHash(String str) {
            int l;
            if ((l = str.length()) > 0) {
                long h = 1125899906842597L;
                for (int i = 0; i < l; i++) {
                    h = 31 * h + str.charAt(i);
                }
                return h;
            }
            return 0L;
        }

        @Override
        public final Object create(Object key) {
            return computeHash((String) key);
        }

        public HashCache(int capacity) {
            super(capacity);
        }
    }
}
