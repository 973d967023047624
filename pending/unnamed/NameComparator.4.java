/*
 * Orders entries alphabetically by their label field, ignoring case, through
 * String.compareToIgnoreCase.
 */
package unnamed;

import java.util.Comparator;

public final class NameComparator implements Comparator<AppInfoEntry> {
    @Override
    public int compare(AppInfoEntry s1, AppInfoEntry s2) {
        return (s1.label.compareToIgnoreCase(s2.label));
    }
}
