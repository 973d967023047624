/*
 * Drives the contextual action mode of ManageAllAppsFrg. onCreateActionMode tints the status bar,
 * inflates one of three menus chosen by the fragment's listMode, and, when the activity is a
 * FabProvider, sets up the floating button. onActionItemClicked reads the adapter's selected
 * packages and does one of several things: starts a batch on the fragment through pendingPackages,
 * batchTotal and processNextPending or processNextMove; passes the packages to a root or non-root
 * window; builds a share text; or selects or clears all. onDestroyActionMode undoes the setup: it
 * clears the selection, nulls fragment.actionMode and savedSelection, restores the saved theme and
 * hides the button.
 */
package com.lorsaza.gphone.app2sd.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import android.view.Menu;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.root.RootFuncWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchForceStopAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchHideAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchShowAppInfoWnd;
import com.lorsaza.gphone.app2sd.wnd.ClearAppsCacheWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import unnamed.AppBaseWindow;
import unnamed.AppInfoEntry;
import unnamed.BaseApplication;
import unnamed.ClickForwarder;
import unnamed.CoreApp;
import unnamed.CoroutineUtils;
import unnamed.FabProvider;
import unnamed.FormatUtils;
import unnamed.MenuStateWriter;
import unnamed.ThemeHelper;

public final class ActionModeCallback implements ActionMode.Callback {
    public final ManageAllAppsFrg fragment;
    /**
     * Holds the value AppBaseWindow.applyStatusBarTint returned when the mode was created.
     * onDestroyActionMode hands it back to MenuStateWriter.restoreTheme, so it only means
     * something after onCreateActionMode has run.
     */
    public int savedTheme;

    public ActionModeCallback(ManageAllAppsFrg fragment) {
        this.fragment = fragment;
        savedTheme = 0;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells ActionMode the menu was not changed here. The menu is built once,
        // in onCreateActionMode.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, @NonNull MenuItem item) {
        // Every branch that needs a selection first requires frg.adapter to be non-null and shows
        // toast 2131886611 when nothing is selected. The method returns true for every item ID,
        // known or not.
        final ManageAllAppsFrg frg = fragment;
        final FragmentActivity activity = frg.getActivity();

        switch (item.getItemId()) {
            case 2131296859:
                if (frg.adapter != null) {
                    // The selection goes into frg.pendingPackages because the fragment's batch
                    // methods called below read it from there.
                    frg.pendingPackages = ((ManageAllAppsFrg.AppListAdapter) frg.adapter)
                        .getSelectedPackages();
                    if (frg.pendingPackages.size() == 0) {
                        CoroutineUtils.showToastFromResource(activity, 2131886611,
                            Toast.LENGTH_SHORT);
                    } else {
                        // Finishing the mode runs onDestroyActionMode, which clears the adapter's
                        // selection and nulls frg.actionMode before the batch begins.
                        mode.finish();
                        ManageAllAppsFrg.moveSelfToEnd(frg);
                        boolean bypassRoot = PrefWnd.isRootUninstallerEnabled(activity);
                        // With the root preference on, the whole list goes to
                        // RootFuncWnd.startUninstall in one call and pendingPackages is dropped.
                        // Otherwise batchTotal records the count, for example 3 selected gives
                        // batchTotal 3, and processNextPending is called.
                        if (bypassRoot) {
                            RootFuncWnd.startUninstall(frg, frg.pendingPackages);
                            frg.pendingPackages.clear();
                            frg.pendingPackages = null;
                        } else {
                            frg.batchTotal = frg.pendingPackages.size();
                            frg.processNextPending();
                        }
                    }
                }
                break;
            case 2131296791:
                performSelectedAction();
                break;
            case 2131296862:
                if (frg.adapter != null) {
                    frg.pendingPackages = ((ManageAllAppsFrg.AppListAdapter) frg.adapter)
                        .getSelectedPackages();
                    if (frg.pendingPackages.size() == 0) {
                        CoroutineUtils.showToastFromResource(activity, 2131886611,
                            Toast.LENGTH_SHORT);
                    } else {
                        mode.finish();
                        ManageAllAppsFrg.moveSelfToEnd(frg);
                        // This follows the same steps as the branch above but continues through
                        // processNextMove, and pendingPackages is left set here.
                        frg.batchTotal = frg.pendingPackages.size();
                        frg.processNextMove();
                    }
                }
                break;
            case 2131296846:
                if (frg.adapter != null) {
                    final ArrayList<String> pkgs = ((ManageAllAppsFrg.AppListAdapter) frg.adapter)
                        .getSelectedPackages();
                    if (pkgs.size() == 0) {
                        CoroutineUtils.showToastFromResource(activity, 2131886611,
                            Toast.LENGTH_SHORT);
                    } else {
                        // Builds one line per selected package that frg.appBuilder has an
                        // AppInfoEntry for: the label, then a store link in parentheses. Packages
                        // without an entry are skipped, so the text can be empty even with a
                        // selection. This branch leaves the action mode open.
                        final StringBuilder url = new StringBuilder(256);
                        for (String pkg : pkgs) {
                            AppInfoEntry info = frg.appBuilder.getInfo(pkg);
                            if (info == null) {
                                continue;
                            }
                            url.append(info.label)
                                .append(" (https://play.google.com/store/apps/details?id=")
                                .append(pkg).append(")\n");
                        }
                        // If no activity can handle the chooser, the ActivityNotFoundException is
                        // caught and an alert dialog with a single positive button is shown
                        // instead.
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            String subject = frg.getString(2131886747);
                            // Format string 2131886746 gets three arguments in order: the built
                            // list, this app's package name from CoreApp, and a fixed address.
                            intent.putExtra(Intent.EXTRA_TEXT, frg.getString(2131886746,
                                url.toString(),
                                ((CoreApp) BaseApplication.getInstance()).getMyPackageName(),
                                "http://link.example/app"));
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            intent.setType("text/plain");
                            frg.startActivity(Intent.createChooser(intent, frg.getString(2131886240)));
                        } catch (ActivityNotFoundException e) {
                            AlertDialog.Builder ad =
                                new AlertDialog.Builder(frg.requireActivity());
                            ad.setTitle(2131886707);
                            ad.setMessage(2131886613);
                            ad.setPositiveButton(2131886337, null);
                            ad.show();
                        }
                    }
                }
                break;
            case 2131296795:
                if (frg.adapter != null) {
                    final ArrayList<String> pkgs = ((ManageAllAppsFrg.AppListAdapter) frg.adapter)
                        .getSelectedPackages();
                    if (pkgs.size() == 0) {
                        CoroutineUtils.showToastFromResource(activity, 2131886611,
                            Toast.LENGTH_SHORT);
                    } else {
                        mode.finish();
                        // Chooses RootFuncWnd.startCacheClean when the root cache cleaner
                        // preference is on, and ClearAppsCacheWnd otherwise. Neither path touches
                        // pendingPackages.
                        if (PrefWnd.isRootCacheCleanerEnabled(activity)) {
                            RootFuncWnd.startCacheClean(frg.getActivity(), frg, pkgs);
                        } else {
                            ClearAppsCacheWnd.startWithPackages(activity, frg.appBuilder, pkgs);
                        }
                    }
                }
                break;
            case 2131296843:
                // setAllSelected changes every item at once, and updateActionModeTitle then brings
                // the mode's title in line with the new selection.
                if (frg.adapter != null) {
                    ((ManageAllAppsFrg.AppListAdapter)frg.adapter).setAllSelected(true);
                    frg.updateActionModeTitle();
                }
                break;
            case 2131296860:
                if (frg.adapter != null) {
                    ((ManageAllAppsFrg.AppListAdapter)frg.adapter).setAllSelected(false);
                    frg.updateActionModeTitle();
                }
                break;
        }
        return true;
    }

    /**
     * Returns false when the activity, frg.actionMode or the adapter is null. It returns true
     * otherwise, including when only the empty-selection toast is shown.
     */
    public final boolean performSelectedAction() {
        final ManageAllAppsFrg frg = fragment;
        final FragmentActivity activity = frg.getActivity();
        final ActionMode actionMode = frg.actionMode;
        if (activity == null || actionMode == null) {
            return false;
        }
        if (frg.adapter != null) {
            frg.pendingPackages = ((ManageAllAppsFrg.AppListAdapter) frg.adapter)
                .getSelectedPackages();
            if (frg.pendingPackages.size() == 0) {
                CoroutineUtils.showToastFromResource(activity, 2131886611,
                    Toast.LENGTH_SHORT);
            } else {
                actionMode.finish();
                ManageAllAppsFrg.moveSelfToEnd(frg);
                // The target depends on listMode. Mode 4 calls RootFuncWnd.startFreeze when the
                // root freeze preference is on, and otherwise opens BatchForceStopAppsWnd with
                // request code 10002. Modes 2 and 3 open BatchHideAppsWnd, passing true only for
                // 2; for example, listMode 3 gives start(frg, list, false, -1). Any other mode
                // opens BatchShowAppInfoWnd.
                if (frg.listMode == 4) {
                    if (PrefWnd.isRootFreezeAppEnabled(activity)) {
                        RootFuncWnd.startFreeze(frg, frg.pendingPackages);
                    } else {
                        ArrayList<String> list = frg.pendingPackages;
                        if (!list.isEmpty()) {
                            BatchForceStopAppsWnd.ActivityLauncher.launch(frg, list, 10002);
                        }
                    }
                } else if (frg.listMode != 2
                    && frg.listMode != 3) {
                    ArrayList<String> list = frg.pendingPackages;
                    if (list != null && !list.isEmpty()) {
                        BatchShowAppInfoWnd.ShowAppInfoLauncher.start(frg, list, -1);
                    }
                } else {
                    BatchHideAppsWnd.HideAppsLauncher.start(frg, frg.pendingPackages,
                        frg.listMode == 2, -1);
                }

                // pendingPackages is emptied and nulled right after the launch in every mode, so
                // the fragment keeps no pending list afterwards.
                frg.pendingPackages.clear();
                frg.pendingPackages = null;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        final ManageAllAppsFrg frg = fragment;
        final FragmentActivity activity = frg.getActivity();
        savedTheme = AppBaseWindow.applyStatusBarTint(activity);
        // The title and subtitle start from a zero count and a zero size.
        mode.setTitle(Integer.toString(0));
        mode.setSubtitle(FormatUtils.formatFileSize(0L, 2, true, false));
        final MenuInflater inflater = mode.getMenuInflater();
        // The menu uses the same grouping as performSelectedAction: listMode 4, listMode 2 or 3,
        // and every other mode each get their own menu resource.
        switch (frg.listMode) {
            case 4:
                inflater.inflate(2131623939, menu);
                break;
            case 2:
            case 3:
                inflater.inflate(2131623940, menu);
                // The hidden apps' page unhides them: its action item says so.
                if (frg.listMode == 3) {
                    menu.findItem(2131296791).setTitle(2131886795);
                }
                break;
            default:
                inflater.inflate(2131623941, menu);
                break;
        }
        if (activity instanceof FabProvider) {
            final FloatingActionButton fab =
                ((FabProvider) activity).getFab();
            // The FAB is visible only while frg.isOverlayMode() is true. Its icon follows the same
            // mode grouping as the menu, and clicks go through ClickForwarder to this callback.
            final boolean idle = frg.isOverlayMode();
            fab.setVisibility(idle ? View.VISIBLE : View.GONE);
            if (idle) {
                int funcMode = frg.listMode;
                fab.setImageDrawable(ThemeHelper.getThemedDrawable(activity,
                    funcMode == 2 || funcMode == 3 ? 2130969183 :
                        funcMode == 4 ? 2130969182 : 2130969185));
                fab.setOnClickListener(new ClickForwarder(this));
            }
        }
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        final ManageAllAppsFrg frg = fragment;
        // requireActivity throws if the fragment is detached, unlike the getActivity calls
        // elsewhere in this class.
        final FragmentActivity activity = frg.requireActivity();
        if (frg.adapter != null) {
            ManageAllAppsFrg.AppListAdapter listAdapter = (ManageAllAppsFrg.AppListAdapter) frg.adapter;
            ManageAllAppsFrg owner = frg;
            // After savedSelection and selectedPackages are cleared, invalidateViews redraws every
            // grid cell, so no cell still shows as selected.
            owner.savedSelection = null;
            listAdapter.selectedPackages.clear();
            owner.gridView.invalidateViews();
        }
        // With actionMode null, performSelectedAction returns false until a new mode is created.
        frg.actionMode = null;
        frg.savedSelection = null;
        MenuStateWriter.restoreTheme(activity, savedTheme);
        if (activity instanceof FabProvider) {
            final FloatingActionButton fab = ((FabProvider) activity).getFab();
            // The listener is removed as well as the button hidden, so a later click cannot reach
            // this callback.
            fab.setOnClickListener(null);
            fab.setVisibility(View.GONE);
        }
    }
}
