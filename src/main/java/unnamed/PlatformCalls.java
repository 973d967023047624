/*
 * Wraps single Android framework calls for storage volumes, text, picture-in-picture,
 * accessibility gestures, job content triggers, quick settings tiles and locale lists as static
 * methods, so each call sits behind one plain method; the as methods only cast and throw
 * ClassCastException on a value of the wrong type.
 */
package unnamed;

import android.accessibilityservice.GestureDescription;
import android.app.job.JobInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.LocaleList;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.text.Spannable;
import android.text.TextPaint;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.QsTiles.ClearCacheTileSrvc;
import com.lorsaza.gphone.app2sd.acs.AutoAccessSrvc;

import java.util.List;
import java.util.Locale;
import java.util.stream.IntStream;

public final class PlatformCalls {

	public static List getStorageVolumes(StorageManager sm) {
		return sm.getStorageVolumes();
	}

	public static String getVolumeDescription(StorageVolume sv,
			BaseApplication app) {
		// The context is used to give a description in the app's current language.
		return sv.getDescription(app);
	}

	public static String getVolumeState(StorageVolume sv) {
		return sv.getState();
	}

	public static boolean isVolumeEmulated(StorageVolume sv) {
		return sv.isEmulated();
	}

	public static IntStream getCodePoints(Spannable s) {
		// A surrogate pair yields one code point, so the stream can be shorter than the text's
		// char length.
		return s.codePoints();
	}

	public static boolean isInPictureInPicture(FragmentActivity activity) {
		return activity.isInPictureInPictureMode();
	}

	public static boolean isImportantForAccessibility(
			AccessibilityNodeInfo node) {
		return node.isImportantForAccessibility();
	}

	public static AccessibilityNodeInfo.AccessibilityAction getProgressAction() {
		// A standard action that lets accessibility services set a value such as a slider's
		// progress.
		return AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS;
	}

	public static void dispatchGesture(AutoAccessSrvc srvc,
			GestureDescription desc,
			GestureCallback gestureCallback) {
		// A null handler makes the callback run on the main thread.
		srvc.dispatchGesture(desc, gestureCallback, null);
	}

	public static GestureDescription.Builder createGestureBuilder() {
		return new GestureDescription.Builder();
	}

	public static void addGestureStroke(
			GestureDescription.Builder desBld, GestureDescription.StrokeDescription stroke) {
		desBld.addStroke(stroke);
	}

	public static JobInfo.TriggerContentUri createTriggerContentUri(
			Uri uriValue,
			int val) {
		// The int is the flags value, for example
		// JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS to also trigger on changes below
		// the URI.
		return new JobInfo.TriggerContentUri(uriValue, val);
	}

	public static void addTriggerUri(JobInfo.Builder builder,
			JobInfo.TriggerContentUri uriValue2) {
		builder.addTriggerContentUri(uriValue2);
	}

	public static void setTriggerMaxDelay(JobInfo.Builder builder,
			long bulkId2TriggerDelay) {
		// The delay is in milliseconds and caps how long the job may wait after the first content
		// change before it runs.
		builder.setTriggerContentMaxDelay(bulkId2TriggerDelay);
	}

	public static Tile getQsTile(ClearCacheTileSrvc srvc) {
		return srvc.getQsTile();
	}

	public static void setTileLabel(Tile tile, String cleanBulkId) {
		tile.setLabel(cleanBulkId);
	}

	/**
	 * Indexing starts at zero, where the first locale is the most preferred.
	 */
	public static Locale getLocaleAt(LocaleList localeList,
			int index) {
		return localeList.get(index);
	}

	public static LocaleList getTextLocales(TextPaint digTxtPnt) {
		return digTxtPnt.getTextLocales();
	}

	public static boolean isLocaleListEmpty(LocaleList localeList) {
		return localeList.isEmpty();
	}

	public static Locale getLocaleItem(LocaleList localeList,
			int index) {
		return localeList.get(index);
	}

	public static void setImeHintLocales(EditText view,
			LocaleList locales) {
		view.setImeHintLocales(locales);
	}

	public static LocaleList getConfigurationLocales(Configuration config) {
		return config.getLocales();
	}

	public static void setConfigurationLocales(Configuration config,
			LocaleList locales) {
		// This also sets the layout direction from the list's first locale.
		config.setLocales(locales);
	}

	public static void setDefaultLocales(LocaleList locales) {
		// This changes the default locale list for the whole process.
		LocaleList.setDefault(locales);
	}

	public static LocaleList asLocaleList(Object value) {
		return ((LocaleList) value);
	}

	public static StorageVolume asStorageVolume(Object value) {
		return ((StorageVolume) value);
	}

	public static TileService asTileService(Object value) {
		return ((TileService) value);
	}
}
