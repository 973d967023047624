package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * A MenuFragment whose menu is written in the Fragment options-menu callbacks: with hasMenu set,
 * the menu provider hands on to onCreateOptionsMenu, onPrepareOptionsMenu and
 * onOptionsItemSelected.
 */
public abstract class AppFragment extends MenuFragment {

    @Override
    public void createMenu(Menu menu, MenuInflater menuInflater) {
        onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void prepareMenu(Menu menu) {
        onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean handleMenuItem(MenuItem menuItem) {
        return onOptionsItemSelected(menuItem);
    }
}
