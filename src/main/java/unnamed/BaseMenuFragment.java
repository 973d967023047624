/*
 * Base fragment that takes part in the host's options menu and cuts it down to the
 * purchase-related items. onCreate turns the menu on, onPrepareOptionsMenu hides the other items,
 * and onOptionsItemSelected routes taps on the remaining ones to the purchase screen or the
 * more-apps page.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

public abstract class BaseMenuFragment extends StatefulFragment {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this flag the framework does not call this fragment's onPrepareOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        FragmentActivity activity = getActivity();
        int itemId = menuItem.getItemId();
        // Purchase and household license both go to the same screen through
        // PurchaseActivity.launchIfEnabled.
        if (itemId == R.id.op_purchase || itemId == R.id.op_household_license) {
            PurchaseActivity.launchIfEnabled(activity);
            return true;
        } else if (itemId != R.id.op_more_apps) {
            // Returning false marks the item, help included, as not handled by this fragment.
            return false;
        } else {
            PrefWnd.openMoreApps(activity);
            return true;
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Hides every item except purchase, help, more apps and household license. Help stays
        // visible, but onOptionsItemSelected returns false for it.
        int size = menu.size();
        int i = 0;
        while (i < size) {
            int i2 = i + 1;
            MenuItem item = menu.getItem(i);
            int itemId = item.getItemId();
            if (!(itemId == R.id.op_purchase || itemId == R.id.op_help || itemId == R.id.op_more_apps || itemId == R.id.op_household_license)) {
                item.setVisible(false);
            }
            i = i2;
        }
    }
}
