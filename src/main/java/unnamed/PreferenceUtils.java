package unnamed;

import android.content.SharedPreferences;

/**
 * Writing preference edits.
 */
public final class PreferenceUtils {

    /**
     * Stores the edits: in memory at once, on disk in the background.
     */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
