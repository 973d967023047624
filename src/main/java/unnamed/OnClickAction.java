/*
 * Single click listener that dispatches on action, casting target and data to the types each case
 * expects. Case 0 builds a popup menu for a MenuImageFragment on first use and shows it. Case 1
 * starts an activity from a StorageInfoFragment. Case 2 opens a batch move for one package from
 * AppStorageWnd. Case 3 launches the app for an AppOptsWnd entry. Any other value runs a wrapped
 * listener and then dismisses a Snackbar. A target or data of the wrong type fails with
 * ClassCastException when clicked.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.dash.StorageInfoFragment;
import com.lorsaza.gphone.app2sd.fragment.AppListHelper;
import com.lorsaza.gphone.app2sd.wnd.AppOptsWnd;
import com.lorsaza.gphone.app2sd.wnd.AppStorageWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchMoveAppsWnd;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import kotlin.reflect.KProperty;

public final class OnClickAction implements View.OnClickListener {

    /**
     * Any value other than 0 to 3 takes the Snackbar path.
     */
    public final int action;

    public final Object target;
    public final Object data;

    public OnClickAction(Object target, int action, Object data) {
        this.action = action;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                MenuImageFragment fragment = (MenuImageFragment) target;
                ImageView image = (ImageView) data;
                // The menu is built once and cached on the fragment, so onPopupMenuReady runs only
                // on the first click. Item clicks forward the item id to onItemSelected2.
                if (fragment.popupMenu == null) {
                    Context context = image.getContext();
                    PopupMenu menu = new PopupMenu(context, image);
                    SupportMenuInflater inflater = new SupportMenuInflater(context);
                    MenuBuilder menuBuilder = (MenuBuilder) menu.getMenu();
                    inflater.inflate(fragment.mode, menuBuilder);
                    menu.setOnMenuItemClickListener(item -> fragment.onItemSelected2(item.getItemId()));
                    fragment.popupMenu = menu;
                    fragment.onPopupMenuReady(menu);
                }
                // Failures from show are swallowed, so a failing show leaves the click without
                // effect.
                try {
                    PopupMenu menu = fragment.popupMenu;
                    menu.show();
                } catch (Exception unused) {
                }
                return;
            }
            case 1: {
                Fragment fragment2 = (StorageInfoFragment) target;
                Intent intent = (Intent) data;
                // If no activity can handle the intent, the click does nothing.
                try {
                    fragment2.startActivity(intent);
                } catch (ActivityNotFoundException unused2) {
                }
                return;
            }
            case 2: {
                AppStorageWnd fragment3 = (AppStorageWnd) target;
                String pkg = (String) data;

                AppOptsWnd.MyViewModel model = fragment3.getViewModel();
                // toSd is true only for caller type 3.
                boolean toSd = model.getCallerType() == 3;
                FragmentActivity activity = fragment3.getHostActivity();

                // A one-element list lets the batch move screen handle a single package. The
                // window then finishes after a delay.
                ArrayList list = new ArrayList<>();
                list.add(pkg);
                BatchMoveAppsWnd.start(activity, list, toSd, -1, true);
                fragment3.finishAfterDelay();
                return;
            }
            case 3: {
                AppOptsWnd wnd = (AppOptsWnd) target;
                AppInfoEntry entry = (AppInfoEntry) data;

                AppListHelper.launchApp(wnd, entry);
                return;
            }
            default: {
                BaseTransientBottomBar snackbar = (Snackbar) target;
                View.OnClickListener listener = (View.OnClickListener) data;

                // The wrapped listener receives the clicked view and runs before the Snackbar is
                // dismissed.
                listener.onClick(view);
                snackbar.dismiss();
                return;
            }
        }
    }
}
