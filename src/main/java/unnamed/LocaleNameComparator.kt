/*
 * Orders app entries by label lowercased in the given locale, then compared with String.compareTo
 * rather than a collator.
 */
package unnamed

import java.util.Comparator
import java.util.Locale

internal class LocaleNameComparator(private val cal: Locale) : Comparator<AppInfoEntry> {
    override fun compare(lhs: AppInfoEntry, rhs: AppInfoEntry): Int {
        val name1 = lhs.label.lowercase(cal)
        val name2 = rhs.label.lowercase(cal)
        return compareValues(name1, name2)
    }
}
