/*
 * Handles taps in a drawer menu list: it maps the list position to a menu item, closes the drawer
 * and passes the item to the DrawerWindow after a delay.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final DrawerWindow menuHost;

    public MenuItemClickListener(DrawerWindow menuHost) {
        this.menuHost = menuHost;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        int position = pos;
        DrawerWindow menuHostVal = menuHost;
        do {
            final int count = menuHostVal.listView.getHeaderViewsCount();
            // Header rows come first, so with one header a tap at position 3 is item 2; header
            // taps give a negative position and are ignored.
            position -= count;
            if (position < 0) {
                break;
            }
            menuHostVal.drawerLayout.closeDrawers();
            MenuItem item = menuHostVal.menuAdapter.getItem(position);
            // Tapping the already checked item only closes the drawer.
            if (null != item && item.isCheckable() && item.isChecked()) {
                return;
            }
            if (null != item) {
                // The item action runs 500 ms after the drawer starts closing.
                menuHostVal.listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        menuHost.onDrawerMenuItemClick(item);
                    }
                }, 500);
            }
        } while (false);
    }
}
