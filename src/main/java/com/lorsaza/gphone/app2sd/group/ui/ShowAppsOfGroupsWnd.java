/*
 * Activity that shows the apps of one app group at a time, picked from a group spinner in the
 * action bar, with a second spinner kept in step with the filter preference. Views are read
 * through ValueHolder fields built in the constructor from provider objects, and the
 * AppGroupsViewModel comes from a ViewModelLazy. onCreate wires both spinners, observes the view
 * model's usage counts and loading state plus the shared filter index, and adds or reuses a
 * GroupAppListFragment under the tag "aag". The selection count, action mode and pull to refresh
 * then decide which controls are enabled and when the app list reloads.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.MenuCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsaza.gphone.app2sd.SizeHistory.DeviceSizeHistoryWnd;
import com.lorsaza.gphone.app2sd.dash.DashboardWnd;
import com.lorsaza.gphone.app2sd.fragment.AppListFragment;
import com.lorsaza.gphone.app2sd.wnd.AboutWnd;
import com.lorsaza.gphone.app2sd.wnd.FreezeAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.HideAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.ManageAllAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.MoveAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import unnamed.AbstractLambda;
import unnamed.ActivityTracker;
import unnamed.AdViewHelper;
import unnamed.AppBaseActivity;
import unnamed.AppGroup;
import unnamed.AppPreferences;
import unnamed.AppSettings;
import unnamed.CoroutineUtils2;
import unnamed.DeviceChecks;
import unnamed.DisplayUtil;
import unnamed.FragmentTransactions;
import unnamed.GroupAppListFragment;
import unnamed.GroupSpinnerListener;
import unnamed.AppGroupsViewModel;
import unnamed.InterstitialAdManager;
import unnamed.LifecycleLaunchers;
import unnamed.PurchaseActivity;
import unnamed.RefreshAppsCoroutineKt;
import unnamed.ResultSupplier;
import unnamed.RootUtils;
import unnamed.SafeLazy;
import unnamed.SavedStateFactory;
import unnamed.ShowAppsOfGroupsSpinnerListener;
import unnamed.StorageUtils2;
import unnamed.ValueHolder;
import unnamed.ValuePredicate;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

public final class ShowAppsOfGroupsWnd
	extends AppBaseActivity
	implements InterstitialAdManager.AdListener2,
						 AppQuery.SelectionCountListener,
						 SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Intent extra whose text onCreate copies into the list fragment's filterText on a fresh
	 * start; the key is this class's name followed by ".pk".
	 */
	public static final String EXTRA_KEY = ShowAppsOfGroupsWnd.class.getName().concat(".pk");
	/**
	 * Yields the AppGroupsViewModel from this activity's ViewModelStore; read it through
	 * getGroupViewModel.
	 */
	public final ViewModelLazy groupViewModel$delegate;
	/**
	 * Latest selection count from onCountChanged; any nonzero value makes updateControlsEnabled
	 * disable the spinners and both step buttons.
	 */
	public int actionState;
	public final ValueHolder groupSpinner$delegate;
	/**
	 * Set in onCreate; onRefresh and onUsageAccessChanged do nothing while it is still null.
	 */
	public GroupAppListFragment groupsFragment;
	public final ValueHolder moveButton$delegate;
	public final ValueHolder contentView$delegate;
	public final ValueHolder sortButton$delegate;
	public final ValueHolder sortSpinner$delegate;
	public final ValueHolder swipeRefresh$delegate;
	/**
	 * Reads the group spinner's adapter, so it depends on onCreate having installed that adapter
	 * first.
	 */
	public final SafeLazy spinnerAdapter$delegate;
	/** The floating button over the app list; GroupAppListFragment sets its icon and action. */
	public final ValueHolder floatingButton = CoroutineUtils2.wrapInDeferred(() -> requireView(com.lorsaza.gphone.app2sd.R.id.fab));

	public ShowAppsOfGroupsWnd() {
		final class SavedStateLambda extends AbstractLambda implements ResultSupplier {
			public SavedStateLambda() {
				super(0);
			}

			@Override
			public final Object getResult() {
				return new SavedStateFactory(ShowAppsOfGroupsWnd.this, true);
			}
		}
		SavedStateLambda savedStateLambda = new SavedStateLambda();
		// The four arguments are the class to create, where to store it, the factory that builds
		// it and the creation extras, in the order ViewModelLazy takes them.
		this.groupViewModel$delegate =
			new ViewModelLazy<>(
				Reflection.getOrCreateKotlinClass(AppGroupsViewModel.class),
				new ViewModelStoreProvider(this),
				savedStateLambda,
				new CreationExtrasProvider(this));
		this.moveButton$delegate = CoroutineUtils2.wrapInDeferred(new MoveButtonProvider(this));
		// The group spinner comes from SpinnerViewProvider2, while GroupSpinnerProvider below
		// feeds the sortButton holder.
		this.groupSpinner$delegate = CoroutineUtils2.wrapInDeferred(new SpinnerViewProvider2(this));

		// Adapter of the group spinner
		final class AdapterLambda extends AbstractLambda implements ResultSupplier {
			public AdapterLambda() {
				super(0);
			}

			@Override
			public final Object getResult() {
				return (ArrayAdapter) ((Spinner) ShowAppsOfGroupsWnd.this.groupSpinner$delegate.getValue()).getAdapter();
			}
		}
		AdapterLambda adapterLambda = new AdapterLambda();

		this.spinnerAdapter$delegate = new SafeLazy<>(adapterLambda);
		this.sortButton$delegate = CoroutineUtils2.wrapInDeferred(new GroupSpinnerProvider(this));
		this.sortSpinner$delegate = CoroutineUtils2.wrapInDeferred(new ActionSpinnerProvider(this));
		CoroutineUtils2.wrapInDeferred(new ToolbarViewProvider(this));
		this.contentView$delegate = CoroutineUtils2.wrapInDeferred(new ContentViewProvider(this));
		this.swipeRefresh$delegate = CoroutineUtils2.wrapInDeferred(new SwipeRefreshProvider(this));
	}

	/**
	 * Both inputs must allow it: for example, with 3 apps selected actionState is 3 and all four
	 * controls turn off until the count returns to 0 and any action mode has ended.
	 */
	public final void updateControlsEnabled() {
		boolean enabled = this.actionState == 0 && !this.IsActionModeStarted();
		((ImageView) this.moveButton$delegate.getValue()).setEnabled(enabled);
		((Spinner) this.groupSpinner$delegate.getValue()).setEnabled(enabled);
		((ImageView) this.sortButton$delegate.getValue()).setEnabled(enabled);
		((Spinner) this.sortSpinner$delegate.getValue()).setEnabled(enabled);
	}

	/**
	 * Rebuilds the group spinner's labels from getGroups(true), then moves the selection onto the
	 * active group.
	 */
	public final void refreshGroupSpinner() {
		ArrayAdapter spinnerAdapter = (ArrayAdapter) this.spinnerAdapter$delegate.getValue();
		spinnerAdapter.clear();
		Map<Long, Integer> groupUsage = this.getGroupViewModel().usageByGroup.getValue();
		Iterator<AppGroup> groups = this.getGroupViewModel().getGroups(true).iterator();

		while (groups.hasNext()) {
			AppGroup group = groups.next();
			// A null usage map or a group with no entry gives 0, so a group named Games with no
			// entry is labelled "Games (0)".
			int usage = 0;
			if (groupUsage != null) {
				Integer count = groupUsage.get(group.groupId);
				if (count != null) {
					usage = count;
				}
			}

			String label = group.name + " (" + usage + ')';
			((ArrayAdapter) this.spinnerAdapter$delegate.getValue()).add(label);
		}

		((ArrayAdapter) this.spinnerAdapter$delegate.getValue()).notifyDataSetChanged();
		// A second pass over getGroups(true) finds the active group's position; it only matches
		// the labels if both calls return the groups in the same order.
		int curIdx = ((Spinner) this.groupSpinner$delegate.getValue()).getSelectedItemPosition();
		long activeId = this.getGroupViewModel().getActiveGroupId();
		// Position of the active group, -1 if it is not in the list
		int targetIdx = -1;
		// For example, with group ids 5, 9 and 12 and active id 9, the loop breaks with targetIdx
		// 1.
		int index = 0;
		Iterator<AppGroup> groupIterator = this.getGroupViewModel().getGroups(true).iterator();

		while (groupIterator.hasNext()) {
			if (activeId == groupIterator.next().groupId) {
				targetIdx = index;
				break;
			}

			index = index + 1;
		}

		// The selection is set only when it differs; if the active group is not listed, -1 is what
		// gets passed.
		if (targetIdx != curIdx) ((Spinner) this.groupSpinner$delegate.getValue()).setSelection(targetIdx);
	}

	@Override
	public final void onCountChanged(int count) {
		// Keeps the reported selection count so that selecting any app locks the group and filter
		// controls.
		this.actionState = count;
		this.updateControlsEnabled();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.SetTopWnd(true);
		this.setContentView(2131492941);
		this.SetSupportActionBar(2131297166);
		// Adapters and click listeners are attached only when an action bar exists, yet the steps
		// after this block read both spinners either way.
		ActionBar actionBar = this.getSupportActionBar();
		ValueHolder sortSpinner = this.sortSpinner$delegate;
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			Spinner groupSpinner = (Spinner) this.groupSpinner$delegate.getValue();
			// Starts with an empty list; refreshGroupSpinner fills it once the adapter is in
			// place.
			ArrayAdapter groupAdapter = new ArrayAdapter<>(
				groupSpinner.getContext(), 2131492997, new ArrayList());
			groupAdapter.setDropDownViewResource(2131492996);
			groupSpinner.setAdapter(groupAdapter);
			// The move and sort buttons get GroupSpinnerListener.stepper listeners that step the
			// group spinner by -1 and +1.
			groupSpinner.setOnItemSelectedListener(new GroupSpinnerListener(this));
			((ImageView) this.moveButton$delegate.getValue()).setOnClickListener(GroupSpinnerListener.stepper(groupSpinner, -1));
			((ImageView) this.sortButton$delegate.getValue()).setOnClickListener(GroupSpinnerListener.stepper(groupSpinner, 1));
			// Its entries come from PrefWnd.getCacheTypeNames, and its position is matched to
			// PrefWnd.getFilterIndex further down.
			Spinner sortSpinnerView = (Spinner) sortSpinner.getValue();
			ArrayAdapter adapter =
				new ArrayAdapter<>(sortSpinnerView.getContext(),
					2131492997, PrefWnd.getCacheTypeNames(this)
				);
			adapter.setDropDownViewResource(2131492996);
			sortSpinnerView.setAdapter(adapter);
			sortSpinnerView.setOnItemSelectedListener(new ShowAppsOfGroupsSpinnerListener(this));
		}

		// These run after the adapters are set because refreshGroupSpinner reads the group adapter
		// and the filter sync below needs the sort spinner's entries.
		this.updateControlsEnabled();
		this.refreshGroupSpinner();
		int spinnerIdx = ((Spinner) sortSpinner.getValue()).getSelectedItemPosition();
		int filterIdx = PrefWnd.getFilterIndex(this);
		if (filterIdx != spinnerIdx) ((Spinner) sortSpinner.getValue()).
			setSelection(filterIdx);

		SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) this.swipeRefresh$delegate.getValue();
		// Pull distance needed to trigger a refresh: 100 dp converted to whole pixels.
		swipeRefresh.setDistanceToTriggerSync(DisplayUtil.dpToPxRounded(100));
		swipeRefresh.setOnRefreshListener(this);

		// Any change in per-group usage counts rebuilds the spinner labels; the observed value
		// itself is ignored, since refreshGroupSpinner reads the map again.
		LiveData usageData = this.getGroupViewModel().usageByGroup;
		final class GroupsObserverLambda extends AbstractLambda implements ValuePredicate {
			public GroupsObserverLambda() {
				super(1);
			}

			@Override
			public final Object test(Object o) {
				ShowAppsOfGroupsWnd.this.refreshGroupSpinner();
				return Unit.INSTANCE;
			}
		}
		usageData.observe(this, new ObserverWrapper(new GroupsObserverLambda()));

		LiveData refreshingData = this.getGroupViewModel().loadingState;
		final class RefreshObserverLambda extends AbstractLambda implements ValuePredicate {
			public RefreshObserverLambda() {
				super(1);
			}

			@Override
			public final Object test(Object o) {
				Boolean refreshing = (Boolean) o;
				ShowAppsOfGroupsWnd wnd = ShowAppsOfGroupsWnd.this;
				// The indicator follows loadingState only while swipe refresh is enabled, which
				// onResumeFragments sets from the swipe_refresh preference.
				if (((SwipeRefreshLayout) wnd.swipeRefresh$delegate.getValue()).isEnabled()) {
					((SwipeRefreshLayout) wnd.swipeRefresh$delegate.getValue()).setRefreshing(refreshing);
				}
				return Unit.INSTANCE;
			}
		}
		refreshingData.observe(this, new ObserverWrapper(new RefreshObserverLambda()));

		// A change of the shared filter index refreshes the control state and moves the sort
		// spinner to PrefWnd.getFilterIndex, not to the observed value.
		LiveData filterData = AppPreferences.filterIndex;
		final class SpinnerSyncLambda extends AbstractLambda implements ValuePredicate {
			public SpinnerSyncLambda() {
				super(1);
			}

			@Override
			public final Object test(Object o) {
				ShowAppsOfGroupsWnd wnd = ShowAppsOfGroupsWnd.this;
				wnd.updateControlsEnabled();
				ValueHolder spinnerHolder = wnd.sortSpinner$delegate;
				int selectedIdx = ((Spinner) spinnerHolder.getValue()).getSelectedItemPosition();
				int prefIdx = PrefWnd.getFilterIndex(wnd);
				if (prefIdx != selectedIdx) {
					((Spinner) spinnerHolder.getValue()).setSelection(prefIdx);
				}
				return Unit.INSTANCE;
			}
		}
		filterData.observe(this, new ObserverWrapper(new SpinnerSyncLambda()));

		// Reuse the list fragment if it already exists, otherwise add a new one
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		// The tag lets a fragment restored after recreation be found and reused, so a second copy
		// is not added.
		Fragment fragment = fragmentManager.findFragmentByTag("aag");
		GroupAppListFragment listFragment;
		if (fragment instanceof GroupAppListFragment) {
			listFragment = (GroupAppListFragment) fragment;
		} else {
			listFragment = new GroupAppListFragment();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(2131296497, listFragment, "aag");
			FragmentTransactions.commitSafely(this, transaction);
		}
		// Either the restored or the newly added fragment becomes the target of refresh requests.
		this.groupsFragment = listFragment;

		// Intent extras are applied only on a fresh start, so recreating the activity does not
		// apply them again.
		if (savedInstanceState == null) {
			long gid = this.getIntent().getLongExtra("gi", 0L);
			// A group id of 0 means none was given and the "fo" filter is then skipped too; with
			// "gi" 7 and "fo" 2, group 7 becomes active and filter 2 is set.
			if (gid != 0L) {
				this.getGroupViewModel().setActiveGroupId(gid);
				AppPreferences.setFilter(this.getIntent().getIntExtra("fo", 0));
			}

			String filterText = this.getIntent().getStringExtra(EXTRA_KEY);
			if (filterText != null) {
				AppQuery baseFragment = this.groupsFragment;
				baseFragment.filterText = filterText;
			}
		}
	}

	@Override
	public final void onCreateDrawerMenu(MenuBuilder drawerMenu, MenuInflater inflater) {
		// The entry checked here is the one that onDrawerMenuItemClick ignores, since it points to
		// this same window.
		inflater.inflate(2131623971, drawerMenu);
		drawerMenu.findItem(2131296824).setChecked(true);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuCompat.setGroupDividerEnabled(menu, true);
		this.InflateMenu(2131623970, menu);
		AppSettings settings = AppSettings.INSTANCE;
		MenuItem upgradeItem = menu.findItem(2131296835);
		if (upgradeItem != null) {
			// Shown only while the pro check is on and pro is not loaded; the next item needs both
			// true, so with the check off both stay hidden.
			upgradeItem.setVisible(settings.isProCheckEnabled.get() && !settings.isProLoaded.get());
		}

		MenuItem fullItem = menu.findItem(2131296861);
		if (fullItem != null) {
			fullItem.setVisible(settings.isProCheckEnabled.get() && settings.isProLoaded.get());
		}

		return true;
	}

	@Override
	public final void onDestroy() {
		// Removed from ActivityTracker before the superclass teardown; onResumeFragments adds it
		// on the first resume.
		ActivityTracker.getInstance().untrackActivity(this);
		super.onDestroy();
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		((SwipeRefreshLayout) this.swipeRefresh$delegate.getValue()).setEnabled(PrefWnd.PrefsFragment.getPrefs(this).getBoolean(
			"swipe_refresh", false));
		// The ad view and activity tracking run only when the resume count equals 1.
		if (this.GetResumeFragmentsCalledCount() == 1) {
			((AdViewHelper) this.GetAdManager()).showAdView(this);
			ActivityTracker.trackActivity(this);
		}
	}

	@Override
	public final void onActivityResultFragments(int requestCode, int resultCode,
																							Intent data) {
		super.onActivityResultFragments(requestCode, resultCode, data);
	}

	@Override
	public final void onDrawerMenuItemClick(MenuItem item) {
		if (item.getItemId() == 2131296793) {
			MoveAppsWnd.start(this);
		} else if (item.getItemId() == 2131296818) {
			HideAppsWnd.start(this);
		} else if (item.getItemId() == 2131296805) {
			Intent intent = new Intent(this, FreezeAppsWnd.class);
			intent.setFlags(67108864);
			this.startActivity(intent);
		} else if (item.getItemId() == 2131296792) {
			Intent intent = new Intent(this, ManageAllAppsWnd.class);
			intent.setFlags(67108864);
			this.startActivity(intent);
		} else if (item.getItemId() == 2131296824) {
			// Already showing this window
		} else if (item.getItemId() == 2131296797) {
			Intent intent = new Intent(this, DashboardWnd.class);
			intent.setFlags(67108864);
			this.startActivity(intent);
		} else if (item.getItemId() == 2131296800) {
			// The history window opens only when DeviceChecks.isAndroid10OrLater holds; otherwise
			// hasCustomMenu has hidden this entry.
			if (DeviceChecks.isAndroid10OrLater() && DeviceChecks.isAndroid10OrLater()) {
				this.startActivity(new Intent(this, DeviceSizeHistoryWnd.class));
			}
		} else if (item.getItemId() == 2131296845) {
			PrefWnd.startMainPage(this);
		} else if (item.getItemId() == 2131296790) {
			AboutWnd.startDefault(this);
		} else if (item.getItemId() == 2131296841) {
			PrefWnd.startRootPage(this);
		} else if (item.getItemId() == 2131296827) {
			PrefWnd.openMoreApps(this);
		} else if (item.getItemId() == 2131296847) {
			StorageUtils2.shareApp(this, 400);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2131296845) {
			PrefWnd.startMainPage(this);
			return true;
		} else if (item.getItemId() == 2131296817) {
			AboutWnd.startDefault(this);
			return true;
		} else if (item.getItemId() != 2131296835 && item.getItemId() != 2131296861) {
			if (item.getItemId() == 2131296827) {
				PrefWnd.openMoreApps(this);
				return true;
			} else {
				return super.onOptionsItemSelected(item);
			}
		} else {
			// Purchase flow when the pro check is on, otherwise AppListFragment's confirm dialog;
			// either way the click counts as handled.
			if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
				PurchaseActivity.launchIfEnabled(this);
			} else {
				AppListFragment.showConfirmDialog(this);
			}

			return true;
		}
	}

	@Override
	public final void onRefresh() {
		// Reloads the app list through LifecycleLaunchers.launchResumed on the fragment; before
		// onCreate has set the fragment, a pull does nothing.
		GroupAppListFragment listFragment = this.groupsFragment;
		if (listFragment != null) {
			LifecycleLaunchers.launchResumed(listFragment, (Function2<Object, Object, Object>) (scope, cont) -> RefreshAppsCoroutineKt.refreshApps(listFragment, (Continuation) cont));
		}
	}

	@Override
	public final void onSupportActionModeFinished(ActionMode mode) {
		super.onSupportActionModeFinished(mode);
		// An action mode ending may unlock the controls again, so their state is recomputed.
		this.updateControlsEnabled();
	}

	@Override
	public final void onSupportActionModeStarted(ActionMode mode) {
		super.onSupportActionModeStarted(mode);
		// A started action mode locks the controls through IsActionModeStarted.
		this.updateControlsEnabled();
	}

	@Override
	public final void onUsageAccessChanged(boolean requested) {
		// Only a true flag reloads the list, in the same way as onRefresh.
		if (requested) {
			GroupAppListFragment listFragment = this.groupsFragment;
			if (listFragment != null) {
				LifecycleLaunchers.launchResumed(listFragment, (Function2<Object, Object, Object>) (scope, cont) -> RefreshAppsCoroutineKt.refreshApps(listFragment, (Continuation) cont));
			}
		}
	}

	@Override
	public final boolean hasCustomMenu(MenuBuilder drawerMenu) {
		// Returns true when any item was changed; for example, with no root item on Android 10 or
		// later nothing changes and the result is false.
		boolean changed;
		MenuItem rootItem = drawerMenu.findItem(2131296841);
		if (rootItem != null) {
			// The root entry stays but is enabled only when RootUtils.hasSuBinary reports true.
			rootItem.setEnabled(RootUtils.hasSuBinary());
			changed = true;
		} else {
			changed = false;
		}

		if (!DeviceChecks.isAndroid10OrLater()) {
			MenuItem historyItem = drawerMenu.findItem(2131296800);
			if (historyItem != null) {
				historyItem.setVisible(false);
				return true;
			}
		}

		return changed;
	}

	public final AppGroupsViewModel getGroupViewModel() {
		// Every view model access in this activity goes through this cast of the lazy delegate's
		// value.
		return (AppGroupsViewModel) this.groupViewModel$delegate.getValue();
	}
}
