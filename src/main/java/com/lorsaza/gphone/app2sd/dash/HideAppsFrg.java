/*
 * Dashboard fragment that shows three app rows, a group spinner, a progress bar and a batch
 * button. SyncLoader and AppGroupViewModel come from the hosting activity's store, while
 * DashboardViewModel sits in the fragment's own store and holds the selected group id, persisted
 * under key "hagi". onViewCreated wires the spinner and three LiveData observers. Loading state
 * toggles the progress bar and triggers a first group load, the group list refills the spinner and
 * repairs a stale selection, and the group id moves the spinner. Spinner picks write the id back
 * through ItemSelectedCoroutine, which closes the loop, and onResume reruns the loader.
 */
package com.lorsaza.gphone.app2sd.dash;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;

import com.lorsaza.gphone.app2sd.group.ui.EditAppsOfGroupsWnd;
import com.lorsaza.gphone.app2sd.wnd.AboutWnd;
import com.lorsaza.gphone.app2sd.wnd.AppOptsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchHideAppsWnd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AbstractLambda;
import unnamed.AppGroup;
import unnamed.AppGroupViewModel;
import unnamed.blControlledRunner;
import unnamed.CoreApp;
import unnamed.CoroutineUtils2;
import kotlinx.coroutines.Dispatchers;
import unnamed.JsonLoader;
import unnamed.LifecycleLaunchers;
import kotlin.collections.CollectionsKt;
import unnamed.MenuImageFragment;
import unnamed.PreferenceCache;
import unnamed.ReflectionHelper;
import unnamed.ReflectiveAccessor;
import kotlin.reflect.KProperty;
import unnamed.SafeLazy;
import unnamed.StorageUtils2;
import unnamed.SyncLoader;
import kotlin.Unit;
import unnamed.ValueHolder;
import unnamed.ValuePredicate;
import unnamed.ViewDelegate;
import unnamed.ViewPropertyFactory;
import unnamed.ViewUtils;

public final class HideAppsFrg extends MenuImageFragment implements View.OnClickListener {

	/**
	 * Keeps the selected group id in live data, with the initial value read synchronously from the
	 * "dashboard" preference cache; -2 serves as the default group id throughout this file.
	 */
	public static final class DashboardViewModel extends ViewModel {
		public final SafeLazy appLazy;
		public final MutableLiveData<Long> groupIdLive;

		public DashboardViewModel() {
			// The application is looked up only on the first getValue, and the very next line
			// forces that lookup to read the stored id.
			appLazy = new SafeLazy<>(DashboardDataInit.INSTANCE);
			groupIdLive = new MutableLiveData<>(Long.valueOf(PreferenceCache.get((CoreApp) appLazy.getValue(), "dashboard").getLong(-2L, "hagi")));
		}
	}

	/**
	 * Property descriptors passed to each ViewDelegate getter; indexes 0 to 4 are subtitle,
	 * progress bar, divider, spinner and button, so reordering this array misdirects every getter
	 * that indexes it.
	 */
	public static final KProperty<Object>[] $$delegatedProperties;
	public static final HideAppsFrg.Companion Companion;
	public static final String TAG;

	static {
		$$delegatedProperties = new KProperty[]{
				new ReflectiveAccessor(HideAppsFrg.class, "m_tvSubTitle", "getM_tvSubTitle()Landroid/widget/TextView;"),
				new ReflectiveAccessor(HideAppsFrg.class, "m_vProgress", "getM_vProgress()Landroid/widget/ProgressBar;"),
				new ReflectiveAccessor(HideAppsFrg.class, "m_vGroupDivider", "getM_vGroupDivider()Landroid/view/View;"),
				new ReflectiveAccessor(HideAppsFrg.class, "m_spGroup", "getM_spGroup()Landroid/widget/Spinner;"),
				new ReflectiveAccessor(HideAppsFrg.class, "m_btnHideApps", "getM_btnHideApps()Landroid/widget/Button;")};
		Companion = new HideAppsFrg.Companion();
		TAG = HideAppsFrg.class.getName();
	}

	/**
	 * Package ids behind the rows and the batch button; the row tagged i maps to element i.
	 */
	public final ArrayList appList = new ArrayList();
	public final ViewDelegate subTitleView$delegate;
	public final ViewDelegate progressBar$delegate;
	public final ViewDelegate groupDivider$delegate;
	public final ViewDelegate groupSpinner$delegate;
	public final ViewDelegate hideAppsButton$delegate;
	/**
	 * itemViews, itemAnchors and itemTitles are parallel lists rebuilt in onCreateView, where the
	 * list index equals the row's tag.
	 */
	public final ArrayList itemViews;
	public final ArrayList itemAnchors;
	public final ArrayList itemTitles;
	public final ViewModelLazy hideAppsVm$delegate;
	public final ViewModelLazy dashboardVm$delegate;
	public final ViewModelLazy appsVm$delegate;
	public final blControlledRunner<Unit> changeSignal;

	public HideAppsFrg() {
		super(2131623952);
		// SyncLoader lives in the activity's store, so its state outlives this fragment's view.
		this.hideAppsVm$delegate = new ViewModelLazy(ReflectionHelper.getOrCreateKotlinClass(SyncLoader.class), new FragmentStoreProvider(this), new FragmentFactorySupplier(this), new FragmentExtrasProvider(this));
		// the dashboard view model is owned by this fragment itself
		ValueHolder ownerLazy = CoroutineUtils2.wrapInDeferred(new OwnerStoreGetter(new FragmentSelfSupplier(this)));
		// One lazy owner holder is shared by the store, factory and extras lambdas, so all three
		// resolve the same owner, which is this fragment.
		this.dashboardVm$delegate = new ViewModelLazy(ReflectionHelper.getOrCreateKotlinClass(DashboardViewModel.class), new OwnerViewModelStore(ownerLazy), new FragmentDefaultFactory(this, ownerLazy), new OwnerCreationExtras(ownerLazy));
		this.appsVm$delegate = new ViewModelLazy(ReflectionHelper.getOrCreateKotlinClass(AppGroupViewModel.class), new FragmentStoreSupplier(this), new FragmentViewModelFactory(this), new FragmentCreationExtras(this));
		this.changeSignal = new blControlledRunner<>();
		// Each delegate finds its view by id when read; the getters pass the matching
		// $$delegatedProperties entry.
		this.subTitleView$delegate = ViewPropertyFactory.bind(2131296459);
		this.progressBar$delegate = ViewPropertyFactory.bind(2131296978);
		this.groupDivider$delegate = ViewPropertyFactory.bind(2131296648);
		this.groupSpinner$delegate = ViewPropertyFactory.bind(2131296651);
		this.hideAppsButton$delegate = ViewPropertyFactory.bind(2131296667);
		this.itemViews = new ArrayList();
		this.itemAnchors = new ArrayList();
		this.itemTitles = new ArrayList();
	}

	public final Spinner getGroupSpinner() {
		KProperty<Object> kProperty = $$delegatedProperties[3];
		return (Spinner) this.groupSpinner$delegate.getValue(this, kProperty);
	}

	public final SyncLoader getHideAppsVm() {
		return (SyncLoader) this.hideAppsVm$delegate.getValue();
	}

	public final AppGroupViewModel getAppsVm() {
		return (AppGroupViewModel) this.appsVm$delegate.getValue();
	}

	public final DashboardViewModel getDashboardVm() {
		return (DashboardViewModel) this.dashboardVm$delegate.getValue();
	}

	public final TextView getSubTitleView() {
		return (TextView) this.subTitleView$delegate.getValue(this, $$delegatedProperties[0]);
	}

	public final View getGroupDivider() {
		return this.groupDivider$delegate.getValue(this, $$delegatedProperties[2]);
	}

	public final Button getHideAppsButton() {
		return (Button) this.hideAppsButton$delegate.getValue(this, $$delegatedProperties[4]);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The lists are cleared first because onCreateView runs again whenever the fragment's view
		// is recreated, and stale rows would shift every index.
		View v = inflater.inflate(2131492961, container, false);
		int[] ids = new int[]{2131296369, 2131296370, 2131296371};
		this.itemViews.clear();
		this.itemAnchors.clear();
		this.itemTitles.clear();
		// Each row is tagged with its index 0 to 2, which onClick uses to look up appList and
		// itemAnchors.
		for (int index = 0; index < 3; index++) {
			ViewGroup view = (ViewGroup) ViewUtils.findView(v, ids[index]);
			view.setTag(Integer.valueOf(index));
			view.setOnClickListener(this);
			this.itemViews.add(view);
			this.itemAnchors.add(ViewUtils.findView(view, 2131296675));
			this.itemTitles.add(ViewUtils.findView(view, 2131297155));
			((TextView) ViewUtils.findView(view, 2131296533)).setVisibility(8);
		}
		return v;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Context ctx = this.requireContext();
		Spinner spinner = this.getGroupSpinner();
		// The spinner starts with an empty adapter; GroupsObserver fills it once the group list
		// arrives.
		ArrayAdapter adapter = new ArrayAdapter(ctx, 2131492997, new ArrayList());
		adapter.setDropDownViewResource(2131492996);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public final void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public final void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
				HideAppsFrg fragment = HideAppsFrg.this;
				// The position is turned into a group inside ItemSelectedCoroutine. When the
				// observers below call setSelection, this listener fires again and writes the same
				// id back; GroupIdObserver then finds the spinner already at that position and
				// skips setSelection, which ends the cycle.
				StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(fragment), null, new ItemSelectedCoroutine(fragment, position, null), 3);
			}
		});
		KProperty<Object> buttonProperty = $$delegatedProperties[4];
		((Button) this.hideAppsButton$delegate.getValue(this, buttonProperty)).setOnClickListener(this);
		// Observers are bound to the view lifecycle, so they detach when the view is destroyed and
		// are added anew with the next view.
		LifecycleOwner owner = this.getViewLifecycleOwner();

		LiveData loadingData = this.getHideAppsVm().loadingState;
		final class LoadingObserver extends AbstractLambda implements ValuePredicate {
			LoadingObserver() {
				super(1);
			}

			@Override
			public final Object invoke(Object value) {
				boolean loading = (Boolean) value;
				HideAppsFrg fragment = HideAppsFrg.this;
				// While loading, the bar is made visible (0) and LoadingCoroutine starts once the
				// fragment is resumed. When loading ends, the bar is hidden (8) and groups load
				// only if AppGroupViewModel has not loaded yet, so later refreshes don't reload
				// them.
				if (loading) {
					((ProgressBar) fragment.progressBar$delegate.getValue(fragment, HideAppsFrg.$$delegatedProperties[1])).setVisibility(0);
					LifecycleLaunchers.launchResumed(fragment, new LoadingCoroutine(fragment, null));
				} else {
					((ProgressBar) fragment.progressBar$delegate.getValue(fragment, HideAppsFrg.$$delegatedProperties[1])).setVisibility(8);
					if (!fragment.getAppsVm().loaded.get()) {
						fragment.getAppsVm().loadGroups();
					}
				}
				return Unit.INSTANCE;
			}
		}
		loadingData.observe(owner, new ObserverWrapper(new LoadingObserver()));

		LiveData groupsData = this.getAppsVm().groupsLiveData;
		final class GroupsObserver extends AbstractLambda implements ValuePredicate {
			GroupsObserver() {
				super(1);
			}

			@Override
			public final Object invoke(Object value) {
				List list = (List) value;
				// A null list is ignored. Otherwise the adapter is refilled in list order, so
				// adapter position i is list index i.
				if (list != null) {
					HideAppsFrg fragment = HideAppsFrg.this;
					ArrayAdapter groupAdapter = (ArrayAdapter) fragment.getGroupSpinner().getAdapter();
					groupAdapter.clear();
					for (AppGroup group : (List<AppGroup>) list) {
						groupAdapter.add(group.name);
					}
					groupAdapter.notifyDataSetChanged();
					int selectedItemPosition = fragment.getGroupSpinner().getSelectedItemPosition();
					DashboardViewModel dashboardVm = (DashboardViewModel) fragment.dashboardVm$delegate.getValue();
					long groupId = ((Number) dashboardVm.groupIdLive.getValue()).longValue();
					// fall back to the default group when the stored one no longer exists
					Iterator iterator = list.iterator();
					// Scans for the stored id; the check comes before next(), so an empty list
					// resets at once. Example: ids [-2, 5, 7] with 9 stored find no match, so the
					// preference and the live id reset to -2.
					do {
						if (!iterator.hasNext()) {
							JsonLoader loader = PreferenceCache.get((CoreApp) dashboardVm.appLazy.getValue(), "dashboard");
							JsonLoader.Editor editor = loader.new Editor();
							editor.putLong(-2L, "hagi");
							editor.apply();
							// postValue delivers later, so groupId is also set locally for the
							// position search below.
							dashboardVm.groupIdLive.postValue(-2L);
							groupId = -2L;
							break;
						}
					} while (((AppGroup) iterator.next()).groupId != groupId);
					// Finds the position of groupId, or -1 if absent. Example: ids [-2, 5, 7] with
					// id 5 give position 1; if -2 is missing too, the result is -1.
					Iterator positionIterator = list.iterator();
					int position = 0;
					while (true) {
						if (!positionIterator.hasNext()) {
							position = -1;
							break;
						}
						int nextPosition = position + 1;
						if (groupId == ((AppGroup) positionIterator.next()).groupId) {
							break;
						}
						position = nextPosition;
					}
					// Selection changes only when the position differs, which avoids firing the
					// spinner listener needlessly.
					if (position != selectedItemPosition) {
						fragment.getGroupSpinner().setSelection(position);
					}
					StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getMain().getImmediate(), new GroupChangedCoroutine(fragment, null), 2);
				}
				return Unit.INSTANCE;
			}
		}
		groupsData.observe(owner, new ObserverWrapper(new GroupsObserver()));

		LiveData groupIdData = ((DashboardViewModel) this.dashboardVm$delegate.getValue()).groupIdLive;
		final class GroupIdObserver extends AbstractLambda implements ValuePredicate {
			GroupIdObserver() {
				super(1);
			}

			@Override
			public final Object invoke(Object value) {
				Long groupId = (Long) value;
				HideAppsFrg fragment = HideAppsFrg.this;
				// The position comes from AppGroupViewModel's own list, which is assumed to match
				// the adapter order set by GroupsObserver.
				int position = fragment.getAppsVm().indexOfGroup(groupId);
				if (fragment.getGroupSpinner().getSelectedItemPosition() != position) {
					fragment.getGroupSpinner().setSelection(position);
				}
				StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getMain().getImmediate(), new GroupChangedCoroutine(fragment, null), 2);
				return Unit.INSTANCE;
			}
		}
		groupIdData.observe(owner, new ObserverWrapper(new GroupIdObserver()));
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		KProperty<Object> buttonProperty = $$delegatedProperties[4];
		int buttonId = ((Button) this.hideAppsButton$delegate.getValue(this, buttonProperty)).getId();

		ArrayList pkgs = this.appList;
		// The button copies a non-empty appList into a new list for BatchHideAppsWnd and does
		// nothing when appList is empty.
		if (id == buttonId) {
			if (pkgs.isEmpty()) {
				pkgs = null;
			}

			if (pkgs != null) {
				ArrayList unhide = new ArrayList();
				// The copy gives the launched window a list separate from appList, which this
				// fragment keeps changing.
				CollectionsKt.toCollection(pkgs, unhide);
				BatchHideAppsWnd.HideAppsLauncher.start(this, unhide, true, -1);
			}
		} else {
			Integer tag = (Integer) v.getTag();
			// A row click is handled only if its tag is within appList. Example: with two apps,
			// the row tagged 2 does nothing; otherwise that row's anchor view goes to AppOptsWnd.
			if (tag != null && tag.intValue() < pkgs.size()) {
				String appId = (String) pkgs.get(tag);
				View anchor = (View) this.itemAnchors.get(tag);
				AppOptsWnd.AppOptsLauncher.launch(this.requireActivity(), appId, 8, anchor);
			}
		}
	}

	@Override
	public final void onPopupMenuReady(PopupMenu popupMenu) {
		// findItem returns null when the menu lacks this entry, so the retitle is skipped.
		MenuItem mit = popupMenu.getMenu().findItem(2131296824);
		if (mit != null) {
			mit.setTitle(EditAppsOfGroupsWnd.Launcher.getTitle(this.requireContext()));
		}
	}

	@Override
	public final boolean onItemSelected2(int menuItemId) {
		Context context = this.getContext();
		if (context == null) {
			return false;
		} else {
			FragmentActivity activity = this.requireActivity();
			if (menuItemId == 2131296824) {
				EditAppsOfGroupsWnd.Launcher.launch(activity);
			} else {
				if (menuItemId != 2131296817) {
					return false;
				}

				AboutWnd.startForResult(activity, 6, -1);
			}

			return true;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The loader reruns every time this screen resumes, which flips loadingState and drives
		// the observers above.
		this.getHideAppsVm().refresh();
	}

	public static final class Companion {
	}
}
