/*
 * App list fragment used inside the groups window that runs batch actions on the selected apps
 * through a floating button and menu items. Selection changes enable or hide the button, and
 * clearing the selection rebinds the button's icon and click handler to the current list filter. A
 * tap either toggles selection while an action mode runs or opens the per-app options window in a
 * mode chosen by that filter. Two checkable menu items flip the stored settings for showing system
 * apps and non-openable apps, and returning from request 100 ends the action mode and reloads the
 * list.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.group.ui.AppQuery;
import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd;
import com.lorsaza.gphone.app2sd.wnd.AppOptsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchShowAppInfoWnd;
import com.lorsaza.gphone.app2sd.wnd.ClearAppsCacheWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Random;
import java.util.Set;

public final class GroupAppListFragment extends AppQuery
{
	public static final int DEFAULT_MODE = 0;
	/** Read by the batch-action listeners only so that this class is loaded first. */
	public static int $r8$clinit;

	/**
	 * Returns a button only when the host activity is ShowAppsOfGroupsWnd. When detached or under
	 * any other activity it returns null, and every caller then skips its button update.
	 */
	public final FloatingActionButton getFloatingButton()
	{
		FragmentActivity activity = getActivity();
		if (activity instanceof ShowAppsOfGroupsWnd)
		{
			return (FloatingActionButton) ((ShowAppsOfGroupsWnd)activity).floatingButton.getValue();
		}
		return null;
	}

	@Override
	public final void onSelectionCountChanged(int count)
	{
		FloatingActionButton value = getFloatingButton();
		if (value != null)
		{
			// The button is enabled only while at least one app is selected.
			value.setEnabled(count > 0);
		}
	}

	@Override
	public final void hideFloatingButton()
	{
		FloatingActionButton view = getFloatingButton();
		if (view != null)
		{
			// 8 is View.GONE, so the button stops taking up space. Dropping its listener leaves
			// the hidden button with no batch action attached.
			view.setVisibility(8);
			view.setOnClickListener(null);
		}
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		
		// This item must exist in the inflated menu, because a null from findItem would throw
		// here.
		MenuItem item = menu.findItem(2131296801);
		item.setVisible(true);

		menu.setGroupVisible(2131296815, true);
	}

	@Override
	public final void onItemClicked(AppItem item, View view)
	{
		FragmentActivity activity = getActivity();
		// While an action mode is running, a tap acts like a long press and toggles selection
		// instead of opening the app.
		if ((activity instanceof blBaseGgFrgWnd) && ((blBaseGgFrgWnd)activity).IsActionModeStarted())
		{
			onItemLongClicked(item);
			return;
		}
		
		int mode = 1;
		
		// Maps the filter index to a launch mode, and the mapping is not in order: filter 6 gives
		// mode 5, filter 4 gives mode 7, and filter 0 or any unlisted index keeps mode 1.
		switch (PrefWnd.getFilterIndex(requireContext()))
		{
		case 1:
			mode = 2;
			break;
		case 2:
			mode = 3;
			break;
		case 3:
			mode = 4;
			break;
		case 6:
			mode = 5;
			break;
		case 7:
			mode = 6;
			break;
		case 4:
			mode = 7;
			break;
		case 5:
			mode = 8;
			break;
		default:
			break;
		}
		
		AppOptsWnd.AppOptsLauncher.launch(requireActivity(), item.packageName, mode, ViewUtils.requireViewById(view, 2131296675));
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{		
		// Request 100 finishes any running action mode and then launches the list refresh in this
		// fragment's lifecycle scope, so the refresh is cancelled if the fragment is destroyed.
		if (requestCode == 100)
		{
			ActionMode mode = getActionMode();
			if (mode != null)
			{
				mode.finish();
			}
			
			BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RefreshAppsCoroutineKt.refreshApps(this, continuation));
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		// Each toggle inverts the current live value, stores it under its own preference key and
		// then pushes it into the live data. The live value must be non-null, or unboxing throws.
		if (item.getItemId() == 2131296848)
		{
			AppPreferences appPreferences = AppPreferences.INSTANCE;
			DistinctLiveData<Boolean> jobX = AppPreferences.showSystemApps;
			
			boolean bool = !(jobX.getValue()).booleanValue();
			Random random = CoreApp.RANDOM;
			CoreApp app = (CoreApp)BaseApplication.getInstance();
			SharedPreferences.Editor editor = PrefWnd.PrefsFragment.getPrefs(app).edit();
			editor.putBoolean("app_groups_wnd_show_sys_apps", bool);
			PreferenceUtils.apply(editor);
			jobX.setValueOrDispatch(Boolean.valueOf(bool), true);
		}
		else if (item.getItemId() == 2131296831)
		{
			AppPreferences appPreferences = AppPreferences.INSTANCE;
			DistinctLiveData<Boolean> jobY = AppPreferences.showNonOpenableApps;
			
			boolean bool = !(jobY.getValue()).booleanValue();
			Random random = CoreApp.RANDOM;
			CoreApp app = (CoreApp)BaseApplication.getInstance();
			SharedPreferences.Editor editor = PrefWnd.PrefsFragment.getPrefs(app).edit();
			editor.putBoolean("app_groups_wnd_show_non_openable_apps", bool);
			PreferenceUtils.apply(editor);
			jobY.setValueOrDispatch(Boolean.valueOf(bool), true);
		}
		
		// Both handled items still fall through to the superclass, and its return value is used
		// for every item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onMenuPrepared(MenuBuilder menu)
	{
		// The clear-cache and batch-info items are shown only while something is selected; a
		// missing item is skipped.
		boolean hasSel = (getSelectedCount() > 0);
		
		MenuItem item = menu.findItem(2131296795);
		if (item != null)
		{
			item.setVisible(hasSel);
		}
		
		item = menu.findItem(2131296791);
		if (item != null)
		{
			item.setVisible(hasSel);
		}
		
		return true;
	}

	@Override
	public final void onItemLongClicked(AppItem item)
	{
		// Toggles selection: a selected package is deselected, and an unselected one is selected.
		setItemSelected(item, !getSelectedPackages().contains(item.packageName));
	}

	@Override
	public final void onCustomMenuItem(MenuItem item)
	{
		// With nothing selected the custom items do nothing, even if they are still showing.
		if (getSelectedCount() <= 0)
		{
			return;
		}
		
		int id = item.getItemId();
		Set selPkgs = getSelectedPackages();
		
		// The clear-cache id opens ClearAppsCacheWnd with the app session and the selected
		// packages; the batch-info id copies the selection into a list and starts
		// BatchShowAppInfoWnd with it.
		if (id == 2131296795)
		{
			FragmentActivity activity = requireActivity();
			Random random = CoreApp.RANDOM;
			ClearAppsCacheWnd.startWithPackages(activity, ((CoreApp)BaseApplication.getInstance()).getSession(), selPkgs);
		}
		else if (id == 2131296791)
		{
			FragmentActivity activity = requireActivity();
			ArrayList list = new ArrayList(selPkgs);
			if (!list.isEmpty())
			{
				BatchShowAppInfoWnd.ShowAppInfoLauncher.start(activity, list, -1);
			}
		}
	}

	@Override
	public final int getExtraMenuResId()
	{
		return 2131623943;
	}

	@Override
	public final void bindExtraInfo(AppItem item, TextView text1, TextView text2)
	{
		// The first line shows the package name unless cached info for it yields a non-null sort
		// label, which replaces it; the second line is always hidden.
		String label;
		label = item.packageName;
		
		AppInfoEntry entry = getCacheInfo(label);
		
		if (entry != null)
		{
			String newLabel = getSortLabel(item, entry);
			if (newLabel != null)
			{
				label = newLabel;
			}
		}
		
		text1.setText(label);
		text2.setVisibility(View.GONE);
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu)
	{
		// The check marks mirror the current live settings before the superclass prepares the rest
		// of the menu.
		MenuItem menuItem = menu.findItem(2131296848);
		DistinctLiveData<Boolean> obj;
		if (menuItem != null)
		{
			obj = AppPreferences.INSTANCE.showSystemApps;
			menuItem.setChecked(obj.getValue().booleanValue());
		}
		
		menuItem = menu.findItem(2131296831);
		if (menuItem != null)
		{
			obj = AppPreferences.INSTANCE.showNonOpenableApps;
			menuItem.setChecked(obj.getValue().booleanValue());
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onSelectionCleared()
	{
		FloatingActionButton fab = getFloatingButton();
		if (fab != null)
		{
			FragmentActivity activity = requireActivity();
			int filter = PrefWnd.getFilterIndex(activity);
			
			// The icon and action follow the filter index. Filters 0 and 6 use ActionClickListener
			// with actions 0 and 1. Filters 1 and 2 share batch action 0, with the flag true only
			// for 2. Filters 4 and 5 share batch action 1, with the flag true only for 4. Any
			// other index hides the button.
			switch (filter)
			{
			case 0:
			{
				fab.setVisibility(0);
				fab.setImageDrawable(ThemeHelper.getThemedDrawable(activity, 2130969180));
				fab.setOnClickListener(new ActionClickListener(this, 0));
				
				break;
			}
			case 1:
			case 2:
			{
				fab.setVisibility(0);
				fab.setImageDrawable(ThemeHelper.getThemedDrawable(activity, 2130969184));
				boolean enableDataApps = (filter == 2);
				fab.setOnClickListener(new BatchActionClickListener(this, enableDataApps, 0));
				
				break;
			}
			case 4:
			case 5:
			{
				fab.setVisibility(0);
				fab.setImageDrawable(ThemeHelper.getThemedDrawable(activity, 2130969183));
				boolean enabledMove = (filter == 4);
				fab.setOnClickListener(new BatchActionClickListener(this, enabledMove, 1));
				
				break;
			}
			case 6:
			{
				fab.setVisibility(0);
				fab.setImageDrawable(ThemeHelper.getThemedDrawable(activity, 2130969182));
				fab.setOnClickListener(new ActionClickListener(this, 1));
				
				break;
			}
			default: // 3, 7
			{
				fab.setVisibility(8);
				break;
			}
			}
		}
	}
}
