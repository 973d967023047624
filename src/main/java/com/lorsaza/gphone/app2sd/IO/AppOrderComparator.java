/*
 * Orders app entries so that those not yet installed come first, then, while the owner's size flag
 * is set, larger sizes first, and finally labels compared without regard to case.
 */
package com.lorsaza.gphone.app2sd.IO;

import java.util.Comparator;

public final class AppOrderComparator implements Comparator<PseudoAppObj> {
	private final InstallAppsWnd mOwner;

	public AppOrderComparator(InstallAppsWnd owner) {
		mOwner = owner;
	}

	@Override
	public int compare(PseudoAppObj a1, PseudoAppObj a2) {
		if (a1.installed != a2.installed) {
			if (a1.installed)
				return 1;
			else
				return -1;
		}

		if (mOwner.mSortBySize) {
			long cs = a1.size - a2.size;
			if (cs < 0)
				return 1;
			if (cs > 0)
				return -1;
		}

		return a1.label.compareToIgnoreCase(a2.label);
	}
}
