/*
 * Static wrappers over ShortcutInfo.Builder, ShortcutManager and EditorInfo members from newer
 * Android releases. No method checks the running API level, so callers must guard each call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.view.inputmethod.EditorInfo;

public final class ShortcutCompat {

    public static ShortcutInfo buildShortcut(ShortcutInfo.Builder builder) {
        return builder.build();
    }

    public static void clearDisabledMessage(ShortcutInfo.Builder builder) {
        builder.setDisabledMessage(null);
    }

    public static ShortcutInfo.Builder newShortcutBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

    public static void doNothing() {
    }

    public static ShortcutManager asShortcutManager(Object obj) {
        return (ShortcutManager) obj;
    }

    public static void setShortcutIcon(ShortcutInfo.Builder builder, Icon icon) {
        builder.setIcon(icon);
    }

    public static String[] getContentMimeTypes(EditorInfo editorInfo) {
        // Returns the editor's own array field rather than a copy; it is null when the editor
        // declared no MIME types.
        return editorInfo.contentMimeTypes;
    }

}
