/*
 * Orders app entries alphabetically by their label, ignoring case, so app lists sort by name
 * before display.
 */
package com.lorsaza.gphone.app2sd.root;

import java.util.Comparator;

import unnamed.AppInfoEntry;

public final class AppNameComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        final AppInfoEntry lre = (AppInfoEntry) lhs;
        final AppInfoEntry rre = (AppInfoEntry) rhs;
        return lre.label.compareToIgnoreCase(rre.label);
    }
}
