/*
 * Handles a click on the language preference in one of two ways. If the app follows the system
 * locales, it opens the system per-app language screen. Otherwise it builds parallel label and
 * locale arrays from LocaleHelper.LANGUAGE_CODES and hands them to the app's ChoiceDialogBase.
 * Entries with an empty code share one default label and the system locale. The preselected index
 * comes from the stored tag first, then from the context's current locale.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import java.util.Locale;

import unnamed.BaseApplication;
import unnamed.ChoiceDialogBase;
import unnamed.CoreApp;
import unnamed.ContextUtils;
import unnamed.LocaleHelper;

/**
 * Uses the system per-app language screen while the app follows the system locales, otherwise
 * the in-app picker.
 */
final public class LanguageClickListener implements Preference.OnPreferenceClickListener {

	final public PrefWnd.PrefsFragment prefWnd;

	public LanguageClickListener(final PrefWnd.PrefsFragment aParent) {
		super();

		prefWnd = aParent;
	}

	@Override
	public boolean onPreferenceClick(final Preference aPref) {
		// The same config object both reads the stored tag and shows the dialog.
		final ChoiceDialogBase poPicker = ((CoreApp)BaseApplication.getInstance()).appConfig;

		final FragmentActivity poAct = prefWnd.getActivityOrNull();
		final String[] psCodes = LocaleHelper.LANGUAGE_CODES;
		if (ContextUtils.usesSystemLocales(poAct)) {
			LocaleHelper.openAppLocaleSettings(poAct);
		} else {
			final String psDefLabel = poAct.getString(2131886271);
			final String psCurLang = LocaleHelper.toTag(LocaleHelper.getContextLocale(poAct));
			final String psTitle = poAct.getString(2131886272);
			if (ContextUtils.usesSystemLocales(poAct)) {
				LocaleHelper.openAppLocaleSettings(poAct);
			} else {
				final String[] psLabels = new String[45];
				final Locale[] poLocales = new Locale[45];
				// A failure while reading the stored tag is swallowed and leaves it empty, which
				// triggers the empty-code preselection below.
				String psSaved = "";
				try {
					psSaved = poPicker.readStoredTag(poAct);
				} catch (final Exception poEx) {
				}

				// with no saved language, preselect the first entry without a code
				int piCurIdx = -1;
				if (TextUtils.isEmpty(psSaved)) {
					for (int i = 0; i < 45; i++) {
						if (TextUtils.isEmpty(psCodes[i])) {
							piCurIdx = i;
							break;
						}
					}
				}

				int piDefIdx = -1;
				for (int i = 0; i < 45; i++) {
					String psCode = psCodes[i];
					Locale poLocale = null;
					if (!TextUtils.isEmpty(psCode)) {
						// A bare zh code is widened to zh_TW before splitting, so its locale
						// carries a region, and the current-language match below also compares
						// zh_TW.
						if (psCode.equals("zh")) {
							psCode = "zh_TW";
						}
						final Pair<String, String> poParts = LocaleHelper.splitTag(psCode);
						final String psLang = poParts.first;
						if (!psLang.isEmpty() && !poParts.second.isEmpty()) {
							poLocale = new Locale(psLang, poParts.second);
						} else if (!psLang.isEmpty()) {
							poLocale = new Locale(psLang);
						}
					}

					if (null != poLocale) {
						psLabels[i] = LocaleHelper.getLocaleDisplayName(poLocale);
						poLocales[i] = poLocale;
					} else {
						// An empty code, or one whose split yields no language, becomes a default
						// entry; piDefIdx ends at the last such entry.
						psLabels[i] = psDefLabel;
						poLocales[i] = LocaleHelper.getSystemLocale();
						piDefIdx = i;
					}
					// The first entry matching the current tag wins, unless the stored-tag check
					// already picked one.
					if (-1 == piCurIdx && LocaleHelper.isSameLocale(psCode, psCurLang)) {
						piCurIdx = i;
					}
				}

				// fall back to the default entry when it matches the current language
				final int piSelIdx = -1 != piCurIdx || piDefIdx < 0
						|| !LocaleHelper.isSameLocale(LocaleHelper.toTag(poLocales[piDefIdx]), psCurLang) ? piCurIdx : piDefIdx;
				// piSelIdx stays -1 when nothing matched and the default entry's system-locale tag
				// differs from the current tag; labels, locales and codes share one index order.
				poPicker.showChoiceDialog(poAct, psTitle, psLabels, piSelIdx, poLocales, psCodes);
			}
		}

		return true;
	}
}
