/*
 * Stores in consentGiven whether the consent check passed; the field stays null until checkConsent
 * runs. When the check passes, initSafely runs per-process startup.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.content.Context;
import android.os.Build;

public final class PrivacyConsent {
	public static Boolean consentGiven = null;

	public static final class ConsentHelper {
		public static void initSafely(Context context) {
			// Below API 28 nothing happens, and any failure of the logging or WebView call is
			// swallowed.
			if (Build.VERSION.SDK_INT >= 28) {
				if (ProcessUtils.isMainOrBackgroundProcess(context)) {
					ProcessUtils.initProcessNames(context);
					// Read the cached name, under the class lock if it is not visible yet.
					final String subName;
					if (ProcessUtils.subProcessName != null) {
						subName = ProcessUtils.subProcessName;
					} else {
						synchronized (ProcessUtils.class) {
							subName = ProcessUtils.subProcessName;
						}
					}
					try {
						LogWriter.write(subName);
					} catch (Throwable e) {
					}
				} else {
					try {
						ApiCompat4.disableWebView();
					} catch (Throwable t) {
					}
				}
			}
		}

		/**
		 * @return whether consent was given.
		 */
		public static boolean checkConsent(Context context, boolean castsIfNotOK) {
			// The check passes only with a non-null context, resources and configuration and a
			// non-empty bl_disagree string. Any exception while reading that string counts as a
			// failure.
			boolean granted = null != context
					&& null != context.getResources()
					&& null != context.getResources().getConfiguration();
			try {
				if (granted && 0 >= context.getString(R.string.bl_disagree).length()) {
					throw new Exception("get an empty text from R.string.bl_disagree!");
				}
			} catch (Exception e) {
				granted = false;
			}
			// With castsIfNotOK, a failed check also calls killCurrentProcess.
			if (!granted && castsIfNotOK) {
				ProcessUtils.killCurrentProcess();
			}
			// Written under the class lock whether the check passed or not.
			synchronized(PrivacyConsent.class){
				consentGiven = granted;
			}
			if (granted) {
				initSafely(context);
			}
			return granted;
		}
	}
}
