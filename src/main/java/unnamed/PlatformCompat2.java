/*
 * Static wrappers for primary storage volumes, device-protected contexts, group notifications,
 * locale lists, key comparators and collection spliterators.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.service.notification.StatusBarNotification;

import java.util.Collection;
import java.util.Comparator;
import java.util.Locale;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Function;

public final class PlatformCompat2 {
	static public StorageVolume getPrimaryStorageVolume(StorageManager sm) {
		return sm.getPrimaryStorageVolume();
	}

	static public boolean isEmulated(StorageVolume sv) {
		return sv.isEmulated();
	}

	static public Context createDeviceProtectedContext(Context context) {
		// The returned context reaches storage that is readable before the user first unlocks the
		// device.
		return context.createDeviceProtectedStorageContext();
	}

	static public boolean isGroupNotification(StatusBarNotification sbn) {
		return sbn.isGroup();
	}

	static public LocaleList getConfigurationLocales(Configuration config) {
		return config.getLocales();
	}

	static public LocaleList createLocaleList(Locale[] localeList) {
		// The list keeps array order; null or repeated locales make the constructor throw.
		return new LocaleList(localeList);
	}

	static public LocaleList getDefaultLocales() {
		return LocaleList.getDefault();
	}

	static public Comparator compareWith(Function field,
			Comparator info) {
		// Orders by the key field extracts, compared with info.
		return Comparator.comparing(field, info);
	}

	static public Spliterator spliteratorOf(
			Collection values) {
		// The spliterator also reports SIZED and SUBSIZED; the three named traits are declared,
		// not checked.
		return Spliterators.spliterator(values, Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED);
	}
}
