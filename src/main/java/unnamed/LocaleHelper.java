/*
 * Per-app language support: a single volatile instance keeps the chosen locale, and static helpers
 * read, compare and apply locales on Android configurations, using LocaleList on API 24 and later
 * and the single-locale field before it. applyLocale switches the application's resources and
 * records the choice in storedLocale; wrapContext and applyStoredLocale push that choice into new
 * contexts and configurations under the class lock; subclasses decide how the tag is stored and
 * read back. Locales are compared as language_country tags, with zh and zh_TW counted as the same.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.core.os.LocaleListCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Locale;

public abstract class LocaleHelper {
    /**
     * Filled lazily by getLocaleDisplayName: localeNames holds the tags matched against toTag and
     * localeValues the label at the same index, so localeValues must be at least as long.
     */
    public static String[] localeNames;
    public static String[] localeValues;
    /**
     * The 45 languages of the in-app picker, as tags like LocaleConfig stores them. The empty tag
     * is the system language, and "zh" stands for zh_TW.
     */
    public static final String[] LANGUAGE_CODES = {
            "", "en", "ar", "be", "bg", "cs", "da", "de", "el", "es", "fa", "fi", "fr", "gl", "hi",
            "hr", "hu", "in", "it", "iw", "ja", "ko", "lt", "mk", "nl", "pl", "pt", "pt_BR", "ro",
            "ru", "sk", "sl", "sr", "sv", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh_CN",
            "zh", "zh_HK"
    };
    public static volatile LocaleHelper instance;
    /**
     * Set by applyLocale; null means no stored tag, which wrapContext treats as following the
     * system language.
     */
    public Locale storedLocale;

    public static Context wrapContext(Context context) {
        if (ContextUtils.usesSystemLocales(context)) {
            return context;
        }
        int version = LocalizedContext.version;
        Class<LocaleHelper> lock = LocaleHelper.class;
        LocalizedContext localized;
        // Each break out of l1 leaves localized null, so the original context is returned; only
        // the path above API 24 builds a wrapper.
        l1: {
            synchronized (lock) {
                LocaleHelper helper = instance;
                localized = null;
                if (helper != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        Configuration configuration = new Configuration(resources.getConfiguration());
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk >= 24) {
                            LocaleList list = PlatformCompat2.getConfigurationLocales(configuration);
                            // An empty locale list, or one whose first entry is null, leaves
                            // nothing to rebuild from, so the context is used as is.
                            if (PlatformCalls.isLocaleListEmpty(list) || PlatformApi.getFirstLocale(list) == null) {
                                break l1;
                            }
                        }
                        Locale locale = helper.storedLocale;
                        // Only above API 24 is a separate configuration context created; on API 24
                        // and below a stored locale is written into the context's own Resources
                        // and the context itself is returned.
                        if (sdk > 24) {
                            if (locale == null) {
                                // With no stored locale the system locale is forced back in only
                                // when it differs: config de with system fr_FR gives a wrapper
                                // with fr_FR first, while config zh with system zh_TW leaves the
                                // context alone.
                                locale = getSystemLocale();
                                Locale configLocale = getConfigLocale(configuration);
                                if (configLocale == null || isSameLocale(toTag(configLocale), toTag(locale))) {
                                    break l1;
                                }
                            }
                            setLocales(configuration, locale);
                            localized = new LocalizedContext(context.createConfigurationContext(configuration));
                        } else if (locale != null) {
                            setLocales(configuration, locale);
                            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                        }
                    }
                }
            }
        }
        if (localized == null) {
            return context;
        }
        return localized;
    }

    public static void openAppLocaleSettings(FragmentActivity activity) {
        Intent intent = new Intent("android.settings.APP_LOCALE_SETTINGS",
                Uri.parse("package:" + activity.getPackageName()));
        try {
            // Devices without the per-app language screen throw here, typically
            // ActivityNotFoundException; any exception shows a dialog instead.
            activity.startActivity(intent);
        } catch (Exception e) {
            AccessibilityPermission.showDialog(activity, null, activity.getString(2131886251));
        }
    }

    public static Locale getContextLocale(Context context) {
        Locale locale = getConfigLocale(context.getResources().getConfiguration());
        return locale == null ? Locale.getDefault() : locale;
    }

    public static void setLocales(Configuration configuration, Locale locale) {
        // The chosen locale goes first and the default locales follow without duplicates, e.g. fr
        // with defaults [en_US, fr] gives [fr, en_US], so resources fall back through the user's
        // other languages.
        if (Build.VERSION.SDK_INT >= 24) {
            ArrayList list = new ArrayList<>();
            list.add(locale);
            LocaleList defaults = PlatformCompat2.getDefaultLocales();
            for (int i = 0; i < PlatformApi.localeCount(defaults); i++) {
                Locale other = PlatformCalls.getLocaleAt(defaults, i);
                if (other != null && !list.contains(other)) {
                    list.add(other);
                }
            }
            PlatformApi.init();
            PlatformApi.setConfigLocales(configuration, PlatformCompat2.createLocaleList((Locale[]) list.toArray(new Locale[0])));
        } else {
            configuration.setLocale(locale);
        }
    }

    public static boolean isSameLocale(String tag, String otherTag) {
        if (tag.equals(otherTag)) {
            return true;
        }
        // zh and zh_TW count as equal in either order, matching applyLocale's mapping of zh to
        // zh_TW; zh against zh_CN or zh_HK stays different.
        return (tag.equals("zh") || otherTag.equals("zh")) && (tag.equals("zh_TW") || otherTag.equals("zh_TW"));
    }

    public static Configuration currentConfiguration() {
        // A copy, so callers may change it without altering the system Resources' configuration
        // object.
        return new Configuration(ResourcesHolder.getSystemResources().getConfiguration());
    }

    public static String getLocaleDisplayName(Locale locale) {
        if (localeNames == null) {
            Context context = BaseApplication.getInstance();
            localeNames = context.getResources().getStringArray(2130903052);
            localeValues = context.getResources().getStringArray(2130903053);
        }
        String name = null;
        if (localeNames != null) {
            String tag = toTag(locale);
            // Linear search by exact tag; with no match the locale's own display name, in that
            // locale, is passed to FormatUtils.capitalize.
            for (int i = 0; i < localeNames.length; i++) {
                if (localeNames[i].equals(tag)) {
                    name = localeValues[i];
                    break;
                }
            }
        }
        if (name != null) {
            return name;
        }
        return FormatUtils.capitalize(locale.getDisplayName(locale), locale);
    }

    public static Locale getConfigLocale(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= 24) {
            // If the list's first entry is null, falls through to the legacy configuration.locale
            // field.
            Locale locale = PlatformApi.getFirstLocale(PlatformCalls.getConfigurationLocales(configuration));
            if (locale != null) {
                return locale;
            }
        }
        return configuration.locale;
    }

    public static String toTag(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // A locale without country yields just the language, e.g. en; otherwise language,
        // underscore and country are joined, as in pt_BR.
        if (TextUtils.isEmpty(country)) {
            return language;
        }
        return MiscHelpers.joinAll(language, "_", country);
    }

    public static Locale getAppLocale() {
        return getContextLocale(BaseApplication.getInstance());
    }

    public static Pair<String, String> splitTag(String tag) {
        int length = tag.length();
        // Assumes a two-letter language and a separator at index 2: pt_BR gives pt and BR, en
        // gives en with an empty country, and lengths 0, 1, 3 or 4 give two empty parts, which
        // applyLocale rejects.
        if (length >= 5) {
            return new Pair<>(tag.substring(0, 2), tag.substring(3));
        }
        if (length == 2) {
            return new Pair<>(tag, "");
        }
        return new Pair<>("", "");
    }

    public static Locale getSystemLocale() {
        Locale locale = getConfigLocale(ResourcesHolder.getSystemResources().getConfiguration());
        return locale == null ? Locale.getDefault() : locale;
    }

    public static void applyStoredLocale(Configuration configuration) {
        if (configuration == null) {
            return;
        }
        synchronized (LocaleHelper.class) {
            LocaleHelper helper = instance;
            if (helper != null) {
                // Uses getCurrentLocale, so with system locales in use the configuration is
                // aligned to the system's first locale; it is rewritten in place only when
                // isSameLocale says the locales differ.
                Locale locale = helper.getCurrentLocale();
                Locale configLocale = getConfigLocale(configuration);
                if (locale != null && (configLocale == null || !isSameLocale(toTag(configLocale), toTag(locale)))) {
                    setLocales(configuration, locale);
                }
            }
        }
    }

    public abstract void setAppLocale(Context context, String tag);

    /**
     * Implementations may throw; applyLocale swallows that and treats it as an empty tag, which
     * clears storedLocale.
     */
    public abstract String readStoredTag(Context context);

    public final boolean applyLocale(Context context, String tag) {
        // Normalised first so zh reaches splitTag and the comparisons below as zh_TW.
        if (tag.equals("zh")) {
            tag = "zh_TW";
        }
        Locale current = getContextLocale(context);
        String language;
        String country;
        if (TextUtils.isEmpty(tag)) {
            Locale system = getSystemLocale();
            language = system.getLanguage();
            country = system.getCountry();
        } else {
            Pair pair = splitTag(tag);
            language = (String) pair.first;
            country = (String) pair.second;
            // Rejects tags splitTag cannot parse, and contexts whose current locale has no
            // language.
            if (TextUtils.isEmpty(language) || TextUtils.isEmpty(current.getLanguage())) {
                return false;
            }
        }
        boolean sameLanguage = current.getLanguage().equals(language);
        String stored = "";
        // Already on the target language and country, e.g. current en_US and tag en_US: nothing is
        // reconfigured, only storedLocale is refreshed from the stored tag, and false is returned.
        if (sameLanguage && current.getCountry().equals(country)) {
            try {
                stored = readStoredTag(context);
            } catch (Exception e) {}
            if (TextUtils.isEmpty(stored)) {
                storedLocale = null;
            } else {
                storedLocale = current;
            }
            return false;
        }
        Locale locale;
        if (TextUtils.isEmpty(country)) {
            locale = new Locale(language);
        } else {
            locale = new Locale(language, country);
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        try {
            Locale.setDefault(locale);
        } catch (Throwable e) {}
        setLocales(configuration, locale);
        try {
            stored = readStoredTag(context);
        } catch (Exception e) {}
        if (TextUtils.isEmpty(stored)) {
            storedLocale = null;
        } else {
            storedLocale = locale;
        }
        // Applied to the application context's Resources rather than those of the passed context;
        // true reports that a change was made.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            Resources resources = applicationContext.getResources();
            if (resources != null) {
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return true;
    }

    public abstract void persistLocale(Context context);

    /**
     * With system locales in use, this is the first entry of LocaleListCompat.getDefault(), not
     * storedLocale.
     */
    public final Locale getCurrentLocale() {
        if (ContextUtils.usesSystemLocales(BaseApplication.getInstance())) {
            return LocaleListCompat.getDefault().get(0);
        }
        return storedLocale;
    }

    /**
     * Wrapper returned by wrapContext around the configuration context; it adds nothing to
     * ContextWrapper.
     */
    public static final class LocalizedContext extends ContextWrapper {
        public static final int version;

        static {
            version = 0;
        }

        public LocalizedContext(Context context) {
            super(context);
        }
    }
}
