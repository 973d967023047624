/*
 * Drives the dashboard screen: a spinner of app groups, three app entries, a clear-cache button
 * and an ignored-apps entry. Three ViewModels take their store, factory and extras from the host
 * activity, while DashboardViewModel is scoped to this fragment and restores the chosen group id
 * from the "dashboard" preferences. onViewCreated ties LiveData observers to the view lifecycle,
 * and the observers relaunch the refresh coroutine through refreshDashboard. A spinner pick writes
 * the preferences and selectedGroupId; the observers move the spinner only when its position
 * differs. Clicks are routed by view id, or by the integer tag set in onCreateView.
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
import androidx.collection.MutableObjectLongMap;
import androidx.collection.ObjectLongMap;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.group.ui.EditAppsOfGroupsWnd;
import com.lorsaza.gphone.app2sd.wnd.AppOptsWnd;
import com.lorsaza.gphone.app2sd.wnd.ClearAppsCacheWnd;
import com.lorsaza.gphone.app2sd.wnd.IgnoredClearCacheAppsWnd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AbstractLambda;
import unnamed.AppGroup;
import unnamed.AppGroupViewModel;
import unnamed.BaseApplication;
import unnamed.CoreApp;
import unnamed.blControlledRunner;
import unnamed.CoroutineUtils;
import unnamed.CoroutineUtils2;
import unnamed.IgnoredApps;
import kotlin.reflect.KProperty;
import unnamed.LocaleHelper;
import unnamed.MenuImageFragment;
import unnamed.CalcPkgSizeViewModel;
import unnamed.JsonLoader;
import unnamed.PreferenceCache;
import kotlin.jvm.internal.Reflection;
import unnamed.ReflectiveAccessor;
import unnamed.SafeLazy;
import unnamed.StorageUtils2;
import unnamed.SyncLoader;
import unnamed.AppDispatchers;
import kotlin.Unit;
import unnamed.ValueHolder;
import unnamed.ValuePredicate;
import unnamed.ViewDelegate;
import unnamed.ViewUtils;

/**
 * Dashboard fragment. Shows the app group selector, the clear cache button and the ignored apps entry.
 */
public final class DashboardFragment extends MenuImageFragment implements View.OnClickListener {

    public static final Companion Companion = new Companion();
    public static final String TAG = DashboardFragment.class.getName();
    /**
     * Activity-scoped CalcPkgSizeViewModel: its store, factory and extras all come from
     * requireActivity(), so ViewModelLazy creates it on first getValue in the activity's store;
     * getViewModel unwraps it.
     */
    public final ViewModelLazy appViewModel = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(CalcPkgSizeViewModel.class),
            new DashboardFragment$HostViewModelStore(this),
            new DashboardFragment$FragmentFactoryLambda(this),
            new DashboardFragment$FragmentCreationExtras(this));
    /**
     * SyncLoader, also taken from the activity's store, factory and extras; onResume calls its
     * refresh, and its loadingState drives LoadingStateObserver.
     */
    public final ViewModelLazy groupViewModel = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(SyncLoader.class),
            new DashboardFragment$FragmentViewModelStore(this),
            new DashboardFragment$HostFactoryLambda(this),
            new DashboardFragment$ActivityCreationExtrasAlt(this));
    /**
     * AppGroupViewModel from the activity scope; it holds the groups shown in the spinner, maps
     * positions and ids in both directions, and is asked to loadGroups once loading settles.
     */
    public final ViewModelLazy clearCacheViewModel = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(AppGroupViewModel.class),
            new DashboardFragment$ActivityViewModelStore(this),
            new DashboardFragment$ActivityFactoryLambda(this),
            new DashboardFragment$ActivityCreationExtras(this));
    /**
     * Fragment-scoped ViewModel, assigned in the constructor because its three producers share one
     * ValueHolder that has to be created first.
     */
    public final ViewModelLazy dashboardViewModel;
    public final blControlledRunner<Unit> resultEvent = new blControlledRunner<>();
    /**
     * Package names for the three app entries; onClick reads the entry's tag position here, and
     * only positions below the list size open the options window.
     */
    public final ArrayList<String> appsList = new ArrayList<>();
    /**
     * Each ViewDelegate is built from a view id and read by a getter that passes the matching
     * viewProperties entry.
     */
    public final ViewDelegate subTitleView = CoroutineUtils2.createBufferedChannel(R.id.content_text);
    public final ViewDelegate progressView = CoroutineUtils2.createBufferedChannel(R.id.pb);
    public final ViewDelegate groupDividerView = CoroutineUtils2.createBufferedChannel(R.id.divider_group);
    public final ViewDelegate groupSpinnerView = CoroutineUtils2.createBufferedChannel(R.id.sp_group);
    /**
     * Property descriptors handed to the ViewDelegate getters; index i must match the getter that
     * reads it, so entries 0 to 7 follow the getters in order from getM_tvSubTitle to
     * getIgnoredAppsDesc, and inserting one shifts every later index.
     */
    public static final KProperty<Object>[] viewProperties = new KProperty[]{
            new ReflectiveAccessor(DashboardFragment.class, "m_tvSubTitle", "getM_tvSubTitle()Landroid/widget/TextView;"),
            new ReflectiveAccessor(DashboardFragment.class, "m_vProgress", "getM_vProgress()Landroid/widget/ProgressBar;"),
            new ReflectiveAccessor(DashboardFragment.class, "m_vGroupDivider", "getM_vGroupDivider()Landroid/view/View;"),
            new ReflectiveAccessor(DashboardFragment.class, "m_spGroup", "getM_spGroup()Landroid/widget/Spinner;"),
            new ReflectiveAccessor(DashboardFragment.class, "m_btnClearCache", "getM_btnClearCache()Landroid/widget/Button;"),
            new ReflectiveAccessor(DashboardFragment.class, "m_vIgnoredAppsDivider", "getM_vIgnoredAppsDivider()Landroid/view/View;"),
            new ReflectiveAccessor(DashboardFragment.class, "m_tvIgnoredAppsTitle", "getM_tvIgnoredAppsTitle()Landroid/widget/TextView;"),
            new ReflectiveAccessor(DashboardFragment.class, "m_tvIgnoredAppsDesc", "getM_tvIgnoredAppsDesc()Landroid/widget/TextView;")
    };

    public DashboardFragment() {
        // The menu resource goes to the base class, which later calls onPopupMenuReady and
        // onItemSelected2.
        super(R.menu.menu_activity_dash);
        // one lazily resolved owner shared by the store, factory and extras producers
        ValueHolder ownerHolder = CoroutineUtils2.wrapInDeferred(
                new DashboardFragment$OwnerSupplier(new DashboardFragment$FragmentSupplier(this)));
        // The store, factory and extras producers all read ownerHolder, so all three come from the
        // same owner, this fragment.
        dashboardViewModel = new ViewModelLazy<>(
                Reflection.getOrCreateKotlinClass(DashboardViewModel.class),
                new DashboardFragment$OwnerViewModelStore(ownerHolder),
                new DashboardFragment$ViewModelFactoryResolver(this, ownerHolder),
                new DashboardFragment$OwnerCreationExtras(ownerHolder));
    }
    public final ViewDelegate clearCacheButtonView = CoroutineUtils2.createBufferedChannel(R.id.btnClearCache);
    public final ViewDelegate ignoredAppsDividerView = CoroutineUtils2.createBufferedChannel(R.id.divider_app_for_clear_cache);
    public final ViewDelegate ignoredAppsTitleView = CoroutineUtils2.createBufferedChannel(R.id.app_for_clear_cache_title);
    public final ViewDelegate ignoredAppsDescView = CoroutineUtils2.createBufferedChannel(R.id.app_for_clear_cache_desc);

    /**
     * Parallel lists filled in onCreateView with one element per entry at index 0 to 2; that index
     * is also the view tag, so onClick can find the anchor view for an entry.
     */
    public final ArrayList<ViewGroup> groupViews = new ArrayList<>();
    public final ArrayList<View> anchorViews = new ArrayList<>();
    public final ArrayList<TextView> titleViews = new ArrayList<>();
    public final ArrayList<TextView> descViews = new ArrayList<>();

    /**
     * Starts the coroutine that refreshes the dashboard content.
     */
    public static final void refreshDashboard(DashboardFragment fragment) {
        // Runs on the main dispatcher in the fragment's lifecycle scope, so the task is
        // cancelled when that lifecycle is destroyed.
        StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(fragment), AppDispatchers.main,
                new DashboardRefreshTask(fragment, null), 2);
    }

    public final TextView getM_tvSubTitle() {
        return (TextView) subTitleView.getValue(this, viewProperties[0]);
    }

    public final ProgressBar getM_vProgress() {
        return (ProgressBar) progressView.getValue(this, viewProperties[1]);
    }

    public final View getM_vGroupDivider() {
        return (View) groupDividerView.getValue(this, viewProperties[2]);
    }

    public final Spinner getGroupSpinner() {
        return (Spinner) groupSpinnerView.getValue(this, viewProperties[3]);
    }

    public final Button getClearCacheButton() {
        return (Button) clearCacheButtonView.getValue(this, viewProperties[4]);
    }

    private View getIgnoredAppsDivider() {
        return (View) ignoredAppsDividerView.getValue(this, viewProperties[5]);
    }

    public final TextView getIgnoredAppsTitle() {
        return (TextView) ignoredAppsTitleView.getValue(this, viewProperties[6]);
    }

    public final TextView getIgnoredAppsDesc() {
        return (TextView) ignoredAppsDescView.getValue(this, viewProperties[7]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        View fragView = inflater.inflate(R.layout.fragment_dash, container, false);

        // The three entry containers; their order fixes the tag index 0, 1, 2 that onClick,
        // appsList and anchorViews rely on.
        int[] groupIds = {R.id.app_1, R.id.app_2, R.id.app_3};
        // Clearing first keeps each list at exactly three current views when the view is created
        // again, instead of appending after the old, detached ones.
        groupViews.clear();
        anchorViews.clear();
        titleViews.clear();
        descViews.clear();
        for (int index = 0; index < 3; index++) {
            ViewGroup vg = (ViewGroup) ViewUtils.findView(fragView, groupIds[index]);
            // The tag holds the entry index as an Integer, which onClick unboxes to index appsList
            // and anchorViews.
            vg.setTag(index);
            vg.setOnClickListener(this);
            groupViews.add(vg);
            // The app_menu view inside each entry is kept as the anchor handed to AppOptsWnd when
            // that entry is clicked.
            View anchor = ViewUtils.findView(vg, R.id.app_menu);
            anchorViews.add(anchor);
            TextView tvTitle = (TextView) ViewUtils.findView(vg, R.id.app_title);
            titleViews.add(tvTitle);
            TextView tvDesc = (TextView) ViewUtils.findView(vg, R.id.app_desc);
            descViews.add(tvDesc);
        }
        return fragView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = requireContext();

        Spinner spGroups = getGroupSpinner();
        // The adapter starts empty; GroupListObserver fills it with group names, so spinner
        // positions follow the order of groupsLiveData.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_group, new ArrayList<String>());
        adapter.setDropDownViewResource(R.layout.item_group_dropdown);
        spGroups.setAdapter(adapter);
        spGroups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // getGroupAt gives null for a position with no group, and then nothing is saved.
                AppGroup group = getClearCacheViewModel().getGroupAt(position);
                if (group != null) {
                    DashboardViewModel dashboardVm = getDashboardViewModel();
                    // The chosen id is stored under "lcgi" in the "dashboard" preferences, the key
                    // DashboardViewModel reads when it is created, so the choice survives a
                    // restart; setting selectedGroupId then triggers SelectedGroupObserver, which
                    // leaves the spinner alone when its position already matches.
                    JsonLoader prefs = PreferenceCache.get((CoreApp) dashboardVm.configLoader.getValue(), "dashboard");
                    JsonLoader.Editor editor = prefs.new Editor();
                    long groupId = group.groupId;
                    editor.putLong(groupId, "lcgi");
                    editor.apply();
                    dashboardVm.selectedGroupId.setValue(groupId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The button and both ignored-apps views share this fragment's onClick, which tells them
        // apart by view id.
        getClearCacheButton().setOnClickListener(this);
        getIgnoredAppsTitle().setOnClickListener(this);
        getIgnoredAppsDesc().setOnClickListener(this);

        // Observers are bound to the view lifecycle, so they stop with the view and are registered
        // again on each onViewCreated.
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        // ClearCacheResultObserver ignores the loading value and only relaunches the refresh.
        LiveData clearCacheResult = getViewModel().loading;
        clearCacheResult.observe(lifecycleOwner,
                new DashboardFragment$ObserverWrapper(new ClearCacheResultObserver()));

        // LoadingStateObserver refreshes on every change and starts a group reload once loading is
        // over.
        LiveData loadingState = getGroupViewModel().loadingState;
        loadingState.observe(lifecycleOwner,
                new DashboardFragment$ObserverWrapper(new LoadingStateObserver()));

        // GroupListObserver rebuilds the spinner and reconciles the stored selection against the
        // new list.
        LiveData groups = getClearCacheViewModel().groupsLiveData;
        groups.observe(lifecycleOwner,
                new DashboardFragment$ObserverWrapper(new GroupListObserver()));

        // selectedGroupId is created with a value, so this observer fires once when the view
        // starts, with the stored id.
        LiveData selectedGroupId = getDashboardViewModel().selectedGroupId;
        selectedGroupId.observe(lifecycleOwner,
                new DashboardFragment$ObserverWrapper(new SelectedGroupObserver()));
    }


    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the SyncLoader on every resume; its loadingState changes then reach
        // LoadingStateObserver, which reloads the groups once loading ends.
        getGroupViewModel().refresh();

        Context context = requireContext();
        // A count above zero shows the divider, title and description together; zero hides all
        // three with GONE so they take no space.
        int ignoredAppCount = IgnoredApps.countInstalledIgnoredApps(context);
        if (ignoredAppCount > 0) {
            getIgnoredAppsDivider().setVisibility(View.VISIBLE);
            getIgnoredAppsTitle().setVisibility(View.VISIBLE);
            getIgnoredAppsDesc().setVisibility(View.VISIBLE);

            // The title is the localized string followed by the formatted count in parentheses,
            // formatted with the app's locale rather than the default one.
            getIgnoredAppsTitle().setText(String.format(LocaleHelper.getAppLocale(), "%s (%s)",
                    getString(R.string.apps_to_ignore_cache),
                    CoroutineUtils.formatCountLabel(context, ignoredAppCount)));
        } else {
            getIgnoredAppsDivider().setVisibility(View.GONE);
            getIgnoredAppsTitle().setVisibility(View.GONE);
            getIgnoredAppsDesc().setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        FragmentActivity activity = requireActivity();
        // The ignored-apps views are checked first, then the button; any other clicked view is
        // treated as an app entry.
        if (id == this.getIgnoredAppsTitle().getId() || id == this.getIgnoredAppsDesc().getId()) {
            IgnoredClearCacheAppsWnd.start(activity, -1);
        } else if (id == this.getClearCacheButton().getId()) {
            ArrayList<String> pkgList = new ArrayList<>();

            // collect the keys of all occupied slots of the map
            ObjectLongMap ignoredAppsMap = this.getDashboardViewModel().ignoredAppsMap;
            Object[] keys = ignoredAppsMap.keys;
            long[] metadata = ignoredAppsMap.metadata;
            // Open-addressing layout: metadata holds one byte per slot, eight per long, and the
            // loop covers groups 0 to metadata.length - 2. Example: metadata of length 3 gives
            // lastGroup 1, so groups 0 and 1 are scanned.
            int lastGroup = metadata.length - 2;
            if (lastGroup >= 0) {
                int group = 0;
                while (true) {
                    long slots = metadata[group];
                    // The mask sets a byte's high bit only for empty or deleted slots, so a result
                    // equal to all high bits means the group has no occupied slot and is skipped.
                    if ((~slots << 7 & slots & 0x8080808080808080L) != 0x8080808080808080L) {
                        // Gives 8 for each group before lastGroup and 7 for lastGroup itself: with
                        // lastGroup 1, group 0 gives ~(-1) = 0, shifted to 0, so 8; group 1 gives
                        // ~0 = -1, shifted to 1, so 7.
                        int slotCount = 8 - (~(group - lastGroup) >>> 31);
                        for (int slot = 0; slot < slotCount; slot++) {
                            // A byte below 128 has its high bit clear, which marks a full slot
                            // whose key sits at group * 8 + slot; shifting by 8 moves to the next
                            // slot's byte.
                            if ((0xffL & slots) < 128L) {
                                pkgList.add((String) keys[(group << 3) + slot]);
                            }
                            slots >>= 8;
                        }

                        // Only lastGroup scans fewer than 8 slots, so this ends the loop after it
                        // when that group had occupied slots; otherwise the lastGroup check below
                        // ends it.
                        if (slotCount != 8) {
                            break;
                        }
                    }

                    if (group == lastGroup) {
                        break;
                    }

                    group++;
                }
            }

            // The collected packages are passed along with the CoreApp session; an empty map gives
            // an empty list, which is still passed.
            ClearAppsCacheWnd.startWithPackages(
                    activity,
                    ((CoreApp) BaseApplication.getInstance()).getSession(),
                    pkgList);
        } else {
            // Only the entry containers get an Integer tag in onCreateView; a view without a tag
            // does nothing, and positions past appsList are ignored.
            Integer tag = (Integer) view.getTag();
            if (tag != null) {
                int pos = tag.intValue();
                if (pos < this.appsList.size()) {
                    String pkgName = this.appsList.get(tag);
                    View anchor = this.anchorViews.get(tag);
                    AppOptsWnd.AppOptsLauncher.launch(this.requireActivity(), pkgName, 1, anchor);
                }
            }
        }
    }

    /**
     * Each getter goes through its ViewModelLazy, which creates the ViewModel on first use and
     * returns the same one afterwards; for the three activity-scoped ones the first call needs an
     * attached fragment, since their producers call requireActivity.
     */
    public final SyncLoader getGroupViewModel() {
        return (SyncLoader) this.groupViewModel.getValue();
    }

    public final DashboardViewModel getDashboardViewModel() {
        return (DashboardViewModel) this.dashboardViewModel.getValue();
    }

    public final AppGroupViewModel getClearCacheViewModel() {
        return (AppGroupViewModel) this.clearCacheViewModel.getValue();
    }

    public final CalcPkgSizeViewModel getViewModel() {
        return (CalcPkgSizeViewModel) this.appViewModel.getValue();
    }

    /**
     * Returns true only for the two menu ids handled here; with no context or any other id it
     * returns false.
     */
    @Override
    public final boolean onItemSelected2(int itemId) {
        Context ctx = this.getContext();
        boolean consumed = false;
        if (ctx == null) {
            return consumed;
        } else {
            FragmentActivity activity = this.requireActivity();
            if (itemId == R.id.menu_edit_group) {
                EditAppsOfGroupsWnd.Launcher.launch(activity);
            } else if (itemId == R.id.menu_ignored_apps) {
                IgnoredClearCacheAppsWnd.start(activity, -1);
            } else {
                return consumed;
            }

            consumed = true;
            return consumed;
        }
    }

    @Override
    public void onPopupMenuReady(PopupMenu menu) {

        // The edit-group item gets its title from EditAppsOfGroupsWnd.Launcher at runtime; a menu
        // without that item is left unchanged.
        MenuItem miDetail = menu.getMenu().findItem(R.id.menu_edit_group);
        if (miDetail != null) {
            miDetail.setTitle(EditAppsOfGroupsWnd.Launcher.getTitle(requireContext()));
        }
    }

    /**
     * Reacts to any change of CalcPkgSizeViewModel.loading by relaunching the refresh, whatever
     * the value is.
     */
    private final class ClearCacheResultObserver extends AbstractLambda implements ValuePredicate {
        ClearCacheResultObserver() {
            super(1);
        }

        @Override
        public final Object test(Object value) {
            refreshDashboard(DashboardFragment.this);
            return Unit.INSTANCE;
        }
    }

    private final class LoadingStateObserver extends AbstractLambda implements ValuePredicate {
        LoadingStateObserver() {
            super(1);
        }

        @Override
        public final Object test(Object value) {
            Boolean loading = (Boolean) value;
            refreshDashboard(DashboardFragment.this);
            // Groups are reloaded only when the SyncLoader has finished and the AppGroupViewModel
            // is not already loading, so this path does not start a second load alongside one that
            // is running.
            if (!loading && !getClearCacheViewModel().loading.get()) {
                getClearCacheViewModel().loadGroups();
            }
            return Unit.INSTANCE;
        }
    }

    private final class GroupListObserver extends AbstractLambda implements ValuePredicate {
        GroupListObserver() {
            super(1);
        }

        @Override
        public final Object test(Object value) {
            List list = (List) value;
            // A null list is ignored entirely, and no refresh is launched.
            if (list != null) {
                ArrayAdapter groupsAdapter = (ArrayAdapter) getGroupSpinner().getAdapter();
                // The adapter is rebuilt from scratch in list order, so spinner position i matches
                // list element i.
                groupsAdapter.clear();
                for (AppGroup group : (List<AppGroup>) list) {
                    groupsAdapter.add(group.name);
                }
                groupsAdapter.notifyDataSetChanged();
                int selectedPosition = getGroupSpinner().getSelectedItemPosition();
                DashboardViewModel dashboardVm = getDashboardViewModel();
                long selectedId = dashboardVm.selectedGroupId.getValue().longValue();
                Iterator iterator = list.iterator();
                // Looks for the stored id among the groups; the reset branch runs only when the
                // iterator runs out without a match. Example: ids [5, 9] with stored 7 reset to
                // -1, while stored 9 stops at the second element.
                do {
                    if (!iterator.hasNext()) {
                        // the selected group is gone, reset the stored selection to -1
                        JsonLoader prefs = PreferenceCache.get((CoreApp) dashboardVm.configLoader.getValue(), "dashboard");
                        JsonLoader.Editor editor = prefs.new Editor();
                        editor.putLong(-1L, "lcgi");
                        editor.apply();
                        dashboardVm.selectedGroupId.setValue(-1L);
                        selectedId = -1L;
                        break;
                    }
                } while (((AppGroup) iterator.next()).groupId != selectedId);
                // Finds the position of selectedId, or -1 if there is none. Example: ids [5, 9]
                // and selectedId 9 give index 1; after a reset to -1 nothing matches unless a
                // group has id -1, so index stays -1.
                Iterator groupIterator = list.iterator();
                int index = 0;
                while (true) {
                    if (!groupIterator.hasNext()) {
                        index = -1;
                        break;
                    }
                    int next = index + 1;
                    if (selectedId == ((AppGroup) groupIterator.next()).groupId) {
                        break;
                    }
                    index = next;
                }
                // Moving the spinner only when the positions differ avoids an extra
                // onItemSelected, which would write the preferences again.
                if (index != selectedPosition) {
                    getGroupSpinner().setSelection(index);
                }
                refreshDashboard(DashboardFragment.this);
            }
            return Unit.INSTANCE;
        }
    }

    private final class SelectedGroupObserver extends AbstractLambda implements ValuePredicate {
        SelectedGroupObserver() {
            super(1);
        }

        @Override
        public final Object test(Object value) {
            Long groupId = (Long) value;
            int position = getClearCacheViewModel().indexOfGroup(groupId);
            // indexOfGroup maps the id to a spinner position; the spinner moves only on a
            // mismatch, which ends the round trip started by onItemSelected setting this value.
            if (getGroupSpinner().getSelectedItemPosition() != position) {
                getGroupSpinner().setSelection(position);
            }
            refreshDashboard(DashboardFragment.this);
            return Unit.INSTANCE;
        }
    }

    public static final class Companion {}

    /**
     * Fragment-scoped state: the selected group id, restored from preferences, and a map from
     * package name to long whose keys the clear-cache button sends to ClearAppsCacheWnd.
     */
    public static final class DashboardViewModel extends ViewModel {
        /**
         * Fetches the CoreApp lazily through the shared StoreSupplier; the constructor and the
         * spinner callbacks pass it to PreferenceCache.get.
         */
        public final SafeLazy configLoader = new SafeLazy<>(
                DashboardFragment$DashboardViewModel$StoreSupplier.INSTANCE);

        public final MutableLiveData<Long> selectedGroupId;
        public final MutableObjectLongMap<String> ignoredAppsMap = new MutableObjectLongMap<>();

        public DashboardViewModel() {
            // Field initializers run before this body, so configLoader is ready here; a missing
            // "lcgi" value gives -1, the same value GroupListObserver stores when the selected
            // group disappears.
            long groupId =
                    PreferenceCache.get((CoreApp) configLoader.getValue(), "dashboard")
                            .getLong(-1L, "lcgi");
            this.selectedGroupId = new MutableLiveData<>(groupId);
        }
    }
}
