/*
 * Depth-first walk over a preference hierarchy that calls the updater with each preference, its
 * index within its parent and its nesting level.
 */
package unnamed;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

public final class PreferenceTreeWalker {

    public static final PreferenceTreeWalker instance = new PreferenceTreeWalker();

    public static final String PSK_PREF_KEY = PreferenceTreeWalker.class.getName() + ".psk";

    public static final void traverse(PrefTreeUpdater updater, PreferenceGroup pg, int level) {
        int count = pg.getPreferenceCount();
        for (int index = 0; index < count; index++) {
            Preference pref = pg.getPreference(index);
            // The updater sees a group before any of its children.
            updater.invoke(pref, index, level);
            // Nested groups are entered with level + 1, but a PreferenceScreen is only reported,
            // not entered. For example, a category at level 0 has its children visited at level 1.
            if ((pref instanceof PreferenceGroup) && !(pref instanceof PreferenceScreen)) {
                traverse(updater, (PreferenceGroup) pref, level + 1);
            }
        }
    }
}
