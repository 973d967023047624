/*
 * Shows the app list with each app's groups and lets the user open a group-selection dialog for
 * one app or for the current selection. A tap toggles selection while the hosting window's action
 * mode is running; otherwise it opens the dialog for that single app, and the custom menu item
 * opens it for the whole selection. The dialog receives the package names, the app ids and any
 * groups those apps all share. When the dialog confirms, group data is reloaded against the view
 * lifecycle. Each row's subtitle lists up to five group names.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.group.ui.AppQuery;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import kotlin.Pair;

public final class AppGroupListFragment extends AppQuery implements PackageSelectDialogFragment.OnConfirmListener {
    public static final int REQUEST_CODE = 0;

    /**
     * A null packageName targets the current selection; otherwise only that package is targeted.
     * Nothing is shown when no listed app matches, when a dialog with the same tag is already
     * attached, or when the activity is null or invalid.
     */
    public final void showGroupPicker(String packageName) {
        Set<String> targetPkgs;
        if (packageName != null) {
            targetPkgs = Collections.singleton(packageName);
        } else {
            targetPkgs = selectedPackages;
        }

        ArrayList<AppItem> targetApps = new ArrayList<>();
        for (AppItem item : apps) {
            if (targetPkgs.contains(item.packageName)) {
                targetApps.add(item);
            }
        }

        // Groups are preselected only when every targeted app's group list is equal under
        // CommonUtils2.objectsEqual. For example, apps in [A,B] and [A] get no preselection, and
        // the loop stops at the first mismatch.
        ArrayList<AppGroup> selectedGroups = null;
        for (AppItem app : apps) {
            if (!targetPkgs.contains(app.packageName)) {
                continue;
            }
            ArrayList<AppGroup> groups = findGroupsOf(app);
            if (selectedGroups == null) {
                selectedGroups = groups;
            } else if (!CommonUtils2.objectsEqual(groups, selectedGroups)) {
                selectedGroups = null;
                break;
            }
        }
        // An empty shared list is treated like no shared list, so the dialog gets an empty array
        // in both cases.
        if (selectedGroups != null && selectedGroups.isEmpty()) {
            selectedGroups = null;
        }
        
        if (!targetApps.isEmpty()) {
            androidx.fragment.app.FragmentManager fm = getParentFragmentManager();
            // Looking up the fixed tag stops a second picker from stacking on one that is already
            // attached.
            if (fm.findFragmentByTag("hhj") == null) {
                FragmentActivity activity = getActivity();
                if (activity != null && !blBaseGgFrgWnd.IsWndInvalid(activity)) {
                    // The two arrays run in parallel: index i of appIds and pkgs describes the
                    // same app, in the order of apps.
                    long[] appIds = new long[targetApps.size()];
                    String[] pkgs = new String[targetApps.size()];
                    int index = 0;
                    for (AppItem app : targetApps) {
                        appIds[index] = app.id;
                        pkgs[index] = app.packageName;
                        ++index;
                    }
                    long[] selectedGroupIds = null;
                    if (selectedGroups != null) {
                        selectedGroupIds = new long[selectedGroups.size()];
                        index = 0;
                        for (AppGroup group : selectedGroups) {
                            selectedGroupIds[index] = group.groupId;
                            ++index;
                        }
                    } else {
                        selectedGroupIds = new long[0];
                    }
                    final PackageSelectDialogFragment dlg = new PackageSelectDialogFragment();
                    // The keys pn, pi and sc carry package names, app ids and preselected group
                    // ids. setTargetFragment makes this fragment the dialog's target, and this
                    // fragment implements OnConfirmListener.
                    Bundle args = BundleKt.bundleOf(
                            new Pair<>("pn", pkgs),
                            new Pair<>("pi", appIds),
                            new Pair<>("sc", selectedGroupIds)
                    );
                    dlg.setArguments(args);
                    dlg.setTargetFragment(this, 0);
                    BaseDialogFragment3.FragmentShower.show(activity, dlg, fm, "hhj");
                }
            }
        }
    }

    @Override
    public final void onItemLongClicked(AppItem item) {
        // A long press always toggles selection, whether or not action mode is running.
        final boolean selected = !selectedPackages.contains(item.packageName);
        setItemSelected(item,  selected);
    }

    @Override
    public final void onItemClicked(AppItem item, View view) {
        final FragmentActivity wnd = getActivity();
        // Action mode is detected only when the host is a blBaseGgFrgWnd; any other host opens the
        // picker instead.
        final boolean isActionMode =
                wnd instanceof blBaseGgFrgWnd &&
                        ((blBaseGgFrgWnd) wnd).IsActionModeStarted();

        final String pkg = item.packageName;
        if (isActionMode) {
            final boolean selected = !selectedPackages.contains(pkg);
            setItemSelected(item, selected);
        } else {
            showGroupPicker(pkg);
        }
    }

    @Override
    public final void onConfirm() {
        // After confirmation, LoadGroupsCoroutine2 is launched on the view's lifecycle owner
        // rather than the fragment's, so the rows pick up the new group membership.
        LifecycleLaunchers.launchResumed(getViewLifecycleOwner(),
                new LoadGroupsCoroutine2(this, null));
    }

    @Override
    public final void onCustomMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.g2g) {
            // The item is ignored with nothing selected; onMenuPrepared also hides it then.
            if (getSelectedCount() > 0) {
                showGroupPicker(null);
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Moves the category selector into the overflow menu and shows invert selection there too.
        MenuItem miSelCat = menu.findItem(R.id.select_category);
        miSelCat.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItem miInvertSel = menu.findItem(R.id.invert_selection);
        miInvertSel.setVisible(true);
        miInvertSel.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public final boolean onMenuPrepared(MenuBuilder menu) {
        MenuItem mi = menu.findItem(R.id.g2g);
        if (mi != null) {
            mi.setVisible(getSelectedCount() > 0);
        }
        return true;
    }

    @Override
    public final int getExtraMenuResId() {
        return R.menu.app_group_list;
    }

    @Override
    public final void bindExtraInfo(AppItem item, TextView title, TextView desc) {
        // The title falls back to the package name when no cached info exists or it gives no sort
        // label.
        final ArrayList<AppGroup> groups = findGroupsOf(item);
        String titleToSet = null;
        final String pkg = item.packageName;
        String descToSet = pkg;

        final AppInfoEntry cacheInfo = getCacheInfo(pkg);
        if (cacheInfo != null) {
            String sortLabel = getSortLabel(item, cacheInfo);
            if (sortLabel != null) {
                titleToSet = sortLabel;
            } else {
                titleToSet = pkg;
            }
        } else {
            titleToSet = pkg;
        }

        if (!groups.isEmpty()) {
            ArrayList<String> names = new ArrayList<>();
            for (AppGroup group : groups) {
                names.add(group.name);
            }
            // More than five groups are cut to the first five plus an ellipsis. For example,
            // groups A to G display as "A, B, C, D, E, …".
            if (names.size() > 5) {
                ArrayList<String> newList = new ArrayList<>(6);
                Iterator<String> it = names.iterator();
                for (int i = 0; i < 5; ++i) {
                    newList.add(it.next());
                }
                newList.add("\u2026");
                names = newList;
            }
            descToSet = TextUtils.join(", ", names);
        } else {
            // An app in no group hides the subtitle instead of showing the package name, so the
            // initial descToSet value is always replaced.
            descToSet = null;
        }

        title.setText(titleToSet);
        if (descToSet == null) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setText(descToSet);
            desc.setVisibility(View.VISIBLE);
        }
    }
}
