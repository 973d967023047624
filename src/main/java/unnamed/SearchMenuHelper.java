package unnamed;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

/**
 * Binds a collapsible search item of an options menu to a StateCallback. Opening the search
 * hides the menu's other items and reports onCancel (the window stops paging while a list is
 * searched); each text change is reported through onMessage; closing it shows the hidden items
 * again and reports onAccept. Events are passed on only while the callback is enabled.
 */
public final class SearchMenuHelper implements MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener {
    public final Menu menu;
    public final MenuItem item;
    public final StateCallback callback;
    /** The search item's action view, or null when the item has none. */
    public final View actionView;
    public final ArrayList<MenuItem> hiddenItems = new ArrayList<>();

    public SearchMenuHelper(Menu menu, MenuItem item, StateCallback callback) {
        this.menu = menu;
        this.item = item;
        this.callback = callback;
        this.actionView = item == null ? null : item.getActionView();
        if (null != item) {
            item.setOnActionExpandListener(this);
        }
        if (actionView instanceof SearchView) {
            ((SearchView) actionView).setOnQueryTextListener(this);
        }
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem expanded) {
        for (int i = 0, n = menu.size(); i < n; i++) {
            MenuItem other = menu.getItem(i);
            if (other != item && other.isVisible()) {
                other.setVisible(false);
                hiddenItems.add(other);
            }
        }
        if (callback.isEnabled()) {
            callback.onCancel();
        }
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem collapsed) {
        for (MenuItem other : hiddenItems) {
            other.setVisible(true);
        }
        hiddenItems.clear();
        if (callback.isEnabled()) {
            callback.onAccept();
        }
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String text) {
        if (callback.isEnabled()) {
            callback.onMessage(text);
        }
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String text) {
        actionView.clearFocus();
        return true;
    }
}
