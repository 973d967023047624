/*
 * Static helpers that pass their arguments straight to ShortcutInfo.Builder, ShortcutManager and
 * EditorInfo.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.PersistableBundle;
import android.view.inputmethod.EditorInfo;

public final class ShortcutApi {
    public static Class shortcutManagerClass() {
        return ShortcutManager.class;
    }

    /**
     * Returns the builder from setShortLabel so calls can be chained; setIntents does the same.
     */
    public static ShortcutInfo.Builder setShortLabel(ShortcutInfo.Builder builder, CharSequence shortLabel) {
        return builder.setShortLabel(shortLabel);
    }

    public static ShortcutInfo.Builder setIntents(ShortcutInfo.Builder builder, Intent[] intentsArgs) {
        return builder.setIntents(intentsArgs);
    }

    public static void resetRank(ShortcutInfo.Builder builder) {
        builder.setRank(0); //reset rank
    }

    public static void setContentMimeTypes(EditorInfo out, String[] contentMimeTypes) {
        out.contentMimeTypes = contentMimeTypes;
    }

    public static void clearLongLabel(ShortcutInfo.Builder builder) {
        builder.setLongLabel(null);
    }

    public static void setExtras(ShortcutInfo.Builder builder, PersistableBundle extras) {
        builder.setExtras(extras);
    }
}
