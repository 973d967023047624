/*
 * Accessibility command bound to one DrawerLayout that, when performed on a view, checks the view
 * against two DrawerLayout tests and hands it to the layout only if both pass. The return value
 * reports whether it did so.
 */
package unnamed;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerCloseCommand implements AccessibilityViewCommand {

    public final DrawerLayout drawerLayout;

    public DrawerCloseCommand(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final boolean 黂(View view) {
        int[] iArr = DrawerLayout.ォ;
        DrawerLayout drawerLayout = this.drawerLayout;
        drawerLayout.getClass();
        // Returns false and leaves the layout untouched when the static check rejects the view or
        // the layout's per-view value equals 2.
        if (!DrawerLayout.攮(view) || drawerLayout.孎(view) == 2) {
            return false;
        }
        drawerLayout.鷦(view);
        return true;
    }
}
