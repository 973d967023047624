/*
 * Answers OS-level and vendor questions. SDK checks read Build.VERSION.SDK_INT on every call.
 * Feature, system-property and manufacturer checks compute once and memoize into DeviceCache
 * fields: a char flag of y or n, a string (empty when the property is absent) or an int. The
 * Samsung, Oppo, Vivo and OnePlus checks first rule out Go edition and Android One devices, so
 * those report false whatever the manufacturer is.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceChecks {

	/**
	 * Thresholds: API 29 here, then 30, 31, 33, 34 and 26 for Oreo below.
	 */
	public static boolean isAndroid10OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	public static boolean isAndroid11OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
	}

	public static boolean isAndroid12OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
	}

	/**
	 * True only when both the running OS and the value from SdkInfo.getTargetSdkVersion(ctx) are at
	 * least API 31 (S).
	 */
	public static boolean isAndroid12Compatible(Context ctx) {
		// Short-circuits, so the target SDK is never read on a device below API 31.
		return isAndroid12OrLater()
				&& (SdkInfo.getTargetSdkVersion(ctx) >= Build.VERSION_CODES.S);
	}

	public static boolean isAndroid13OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
	}

	public static boolean isAndroid14OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
	}

	public static boolean isOreoOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

	/**
	 * The accessibility service's short notification timeout: from Android 13 (API 33) on, the
	 * level above which AutoAccessSrvc stops resetting the timeout outside a run.
	 */
	public static boolean useShortTimeout() {
		return isAndroid13OrLater();
	}

	// cached flags: '\0' = not checked yet, 'y' = yes, 'n' = no
	public static boolean hasAndroidOneFeature(Context ctx) {
		DeviceCache cache = DeviceCache.getInstance();
		if (cache.androidOneFlag == '\0') {
			// A null PackageManager caches 'n', so the feature is not queried again while the
			// cache lives.
			PackageManager pm = HistoryUtil.getPackageManager(ctx);
			if (pm != null) {
				boolean ao = pm.hasSystemFeature("com.google.android.feature.ANDROID_ONE_EXPERIENCE");
				cache.androidOneFlag = ao ? 'y' : 'n';
			} else {
				cache.androidOneFlag = 'n';
			}
		}
		return cache.androidOneFlag == 'y';
	}

	public static boolean hasGoEdition(Context ctx) {
		DeviceCache cache = DeviceCache.getInstance();
		if (cache.goEditionFlag == '\0') {
			PackageManager pm = HistoryUtil.getPackageManager(ctx);
			if (pm != null) {
				boolean go = pm.hasSystemFeature("com.google.android.apps.dialer.GO_EXPERIENCE");
				cache.goEditionFlag = go ? 'y' : 'n';
			} else {
				cache.goEditionFlag = 'n';
			}
		}
		return cache.goEditionFlag == 'y';
	}

	public static boolean isMiui() {
		// The name is never null, so only an empty or missing property reads as non-MIUI.
		return getMiuiVersionName().length() > 0;
	}

	public static boolean isEmui() {
		DeviceCache cache = DeviceCache.getInstance();
		if (null == cache.emuiVersion) {
			// A missing property is stored as an empty string, so the lookup runs once; an empty
			// property value also reads as non-EMUI.
			String s = StorageUtils2.getSystemProperty("ro.build.version.emui", null);
			cache.emuiVersion = (null != s) ? s : "";
		}

		return cache.emuiVersion.length() > 0;
	}

	public static int getMiuiVersionCode() {
		DeviceCache cache = DeviceCache.getInstance();
		// Integer.MIN_VALUE marks a code that has not been read yet.
		if (Integer.MIN_VALUE == cache.miuiVersionCode) {
			int miuiVersionCode = StorageUtils2.getSystemInt("ro.miui.ui.version.code");
			// A code of 0 means absent or zero, so the first run of digits in the version name is
			// used instead. For example, the name V12.5 gives 12. A digit run too large for an int
			// gives 0.
			if (miuiVersionCode == 0) {
				final String miuiVersionName = getMiuiVersionName();
				miuiVersionCode = 0;
				if (!TextUtils.isEmpty(miuiVersionName)) {
					// extract number from ro.miui.ui.version.name
					Pattern pattern = Pattern.compile("\\d+");
					Matcher matcher = pattern.matcher(miuiVersionName);
					if (matcher.find()) {
						try {
							miuiVersionCode = Integer.parseInt(matcher.group());
						} catch (NumberFormatException unused) {
							miuiVersionCode = 0;
						}
					}
				}
			}
			// 0 is cached too, so a non-MIUI device does not re-read the properties.
			cache.miuiVersionCode = miuiVersionCode;
		}
		return cache.miuiVersionCode;
	}

	/**
	 * @return MIUI version name or empty string
	 */
	public static String getMiuiVersionName() {
		DeviceCache cache = DeviceCache.getInstance();
		if (null == cache.miuiVersionName) {
			String s = StorageUtils2.getSystemProperty("ro.miui.ui.version.name", null);
			cache.miuiVersionName = (null != s) ? s : "";
		}
		return cache.miuiVersionName;
	}

	/**
	 * @return OneUI version, or -1 if it cannot be determined
	 */
	public static long getOneUiVersion() {
		DeviceCache cache = DeviceCache.getInstance();
		// Only the raw property string is cached; it is parsed on every call. For example, 12
		// returns 12, while 4.1 fails and returns -1.
		if (null == cache.oneUiVersion) {
			String s = StorageUtils2.getSystemProperty("ro.build.version.oneui", null);
			cache.oneUiVersion = (null != s) ? s : "";
		}

		if (!cache.oneUiVersion.isEmpty()) {
			try {
				return Long.parseLong(cache.oneUiVersion);
			} catch (Exception e) {
				return -1;
			}
		}
		return -1;
	}

	public static boolean isSamsung() {
		DeviceCache cache = DeviceCache.getInstance();
		if (cache.samsungFlag == '\0') {
			final BaseApplication app = BaseApplication.getInstance();
			if (hasGoEdition(app) || hasAndroidOneFeature(app)) {
				cache.samsungFlag = 'n';
			} else {
				// equalsIgnoreCase matches any letter case and gives false for a null
				// manufacturer.
				cache.samsungFlag = "samsung".equalsIgnoreCase(Build.MANUFACTURER) ?
						'y' : 'n';
			}
		}
		return cache.samsungFlag == 'y';
	}

	public static boolean isOppo() {
		DeviceCache cache = DeviceCache.getInstance();
		if (cache.oppoFlag == '\0') {
			final BaseApplication app = BaseApplication.getInstance();
			if (hasGoEdition(app) || hasAndroidOneFeature(app)) {
				cache.oppoFlag = 'n';
			} else {
				final String mf = Build.MANUFACTURER;
				// Both oppo and realme manufacturers count as Oppo.
				cache.oppoFlag =
						("oppo".equalsIgnoreCase(mf) || "realme".equalsIgnoreCase(mf)) ?
								'y' : 'n';
			}
		}
		return cache.oppoFlag == 'y';
	}

	public static boolean isVivo() {
		DeviceCache cache = DeviceCache.getInstance();
		if (cache.vivoFlag == '\0') {
			final BaseApplication app = BaseApplication.getInstance();
			if (hasGoEdition(app) || hasAndroidOneFeature(app)) {
				cache.vivoFlag = 'n';
			} else {
				cache.vivoFlag = "vivo".equalsIgnoreCase(Build.MANUFACTURER) ?
						'y' : 'n';
			}
		}
		return cache.vivoFlag == 'y';
	}

	public static boolean isOnePlus() {
		DeviceCache cache = DeviceCache.getInstance();
		if (cache.oneplusFlag == '\0') {
			final BaseApplication app = BaseApplication.getInstance();
			if (hasGoEdition(app) || hasAndroidOneFeature(app)) {
				cache.oneplusFlag = 'n';
			} else {
				cache.oneplusFlag = "oneplus".equalsIgnoreCase(Build.MANUFACTURER) ?
						'y' : 'n';
			}
		}
		return cache.oneplusFlag == 'y';
	}
}
