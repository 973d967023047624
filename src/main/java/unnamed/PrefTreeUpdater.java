/*
 * Callback taking a preference, its position and its depth as boxed values: it can force one
 * enabled state on every preference, gives keyless categories a key, collapses long categories and
 * points nested screens without an intent back at the current activity class.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

public final class PrefTreeUpdater extends AbstractLambda implements TriFunction {
    public final FragmentActivity activity;
    public final boolean updateEnabled;
    public final boolean enabled;
    public final int categoryLimit;

    public PrefTreeUpdater(boolean updateEnabled, boolean enabled, int categoryLimit, FragmentActivity activity) {
        super(3);
        this.updateEnabled = updateEnabled;
        this.enabled = enabled;
        this.categoryLimit = categoryLimit;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object pref, Object position, Object depth) {
        Preference preference = (Preference) pref;
        int positionInt = ((Number) position).intValue();
        int depthInt = ((Number) depth).intValue();
        // setEnabled is called only when updateEnabled is set; it acts only when the value
        // actually differs.
        if (this.updateEnabled) {
            preference.setEnabled(this.enabled);
        }
        if (preference instanceof PreferenceCategory) {
            if (!preference.hasKey()) {
                PreferenceCategory category = (PreferenceCategory) preference;
                // Depth 1 and position 4 give the key "_pref_cat_1_4_".
                category.setKey("_pref_cat_" + depthInt + "_" + positionInt + "_");
            }
            PreferenceTreeWalker walker = PreferenceTreeWalker.instance;
            PreferenceGroup group = (PreferenceGroup) preference;
            int size = group.getPreferenceCount();
            int count = 0;
            // Counts the visible children.
            for (int i = 0; i < size; i++) {
                if (group.getPreference(i).isVisible()) {
                    count++;
                }
            }
            // The category collapses only when visible children exceed the limit by two or more:
            // with a limit of 3, five visible children give 4 > 3 and only 3 show at first, while
            // four visible children stay expanded.
            if (count - 1 > this.categoryLimit) {
                PreferenceCategory category = (PreferenceCategory) preference;
                category.setInitialExpandedChildrenCount(this.categoryLimit);
            }
        }
        // Depth 0 is skipped, so the top-level preference never gets an intent here.
        if (depthInt != 0) {
            if (preference instanceof PreferenceScreen) {
                PreferenceScreen screen = (PreferenceScreen) preference;
                // An intent already set is kept, and a null or empty key gets none; otherwise the
                // intent reopens this activity's class with the screen key under PSK_PREF_KEY.
                if (screen.getIntent() == null) {
                    String key = screen.getKey();
                    if (key != null && key.length() != 0) {
                        Intent intent = new Intent(this.activity, this.activity.getClass());
                        intent.putExtra(PreferenceTreeWalker.PSK_PREF_KEY, key);
                        screen.setIntent(intent);
                    }
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
