/*
 * Dashboard fragment that inflates three app rows, fills a spinner with group names from the
 * activity-scoped AppGroupViewModel and keeps the chosen group id in the fragment-scoped
 * DashViewModel and the "dashboard" preferences. SyncLoader's loading flag shows or hides the
 * progress bar and then either launches FreezeAppsViewJob or asks for groups to load. A new group
 * list rebuilds the spinner and checks that the stored id still exists, and each change of
 * selectedGroupId lines the spinner up and launches UpdateFreezablePkgNamesJob. The freeze button
 * passes a copy of selectedPackages to a root or force-stop window, and a row tap opens options
 * for the package at that row's index.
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

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.group.ui.EditAppsOfGroupsWnd;
import com.lorsaza.gphone.app2sd.root.RootFuncWnd;
import com.lorsaza.gphone.app2sd.wnd.AboutWnd;
import com.lorsaza.gphone.app2sd.wnd.AppOptsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchForceStopAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AbstractLambda;
import unnamed.AppGroup;
import unnamed.AppGroupViewModel;
import kotlin.reflect.KClass;
import unnamed.blControlledRunner;
import unnamed.CoreApp;
import unnamed.CoroutineUtils2;
import unnamed.JsonLoader;
import unnamed.LifecycleLaunchers;
import kotlin.collections.CollectionsKt;
import unnamed.MenuImageFragment;
import unnamed.PreferenceCache;
import kotlin.reflect.KProperty;
import unnamed.ReflectionHelper;
import unnamed.ReflectiveAccessor;
import unnamed.SafeLazy;
import unnamed.SyncLoader;
import kotlin.Unit;
import unnamed.ValueHolder;
import unnamed.ValuePredicate;
import unnamed.ViewProperty;
import unnamed.ViewUtils;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class DashFragment2 extends MenuImageFragment
        implements View.OnClickListener {
    /**
     * Built in the static block; the index of each entry is fixed there and used by the getValue
     * calls: 1 progress bar, 3 spinner, 4 freeze button.
     */
    public static final KProperty<Object>[] viewProperties;
    public static final Companion Companion;
    public static final String TAG = DashFragment2.class.getName();
    public final ViewModelLazy appsViewModel;
    public final ViewModelLazy dashViewModel;
    public final ViewModelLazy groupViewModel;
    public final ViewProperty progressView;
    public final ViewProperty groupSpinnerView;
    public final ViewProperty subTitleView;
    public final ViewProperty freezeButtonView;
    /**
     * Row i shows and opens package i of this list; onClick checks the row index against its size
     * before reading.
     */
    public final ArrayList<String> selectedPackages;
    /**
     * These three lists are refilled in row order by onCreateView, so index i of each refers to
     * the same row.
     */
    public final ArrayList<View> rowViews;
    public final ArrayList<View> rowIconViews;
    public final ArrayList<View> rowLabelViews;
    public final ViewProperty groupDividerView;
    public final blControlledRunner<Unit> selectionState;

    /**
     * The menu resource goes to MenuImageFragment; the ViewModelLazy fields resolve only on their
     * first getValue, so nothing here calls requireActivity before the fragment is attached.
     */
    public DashFragment2() {
        super(R.menu.dashboard);
        KClass groupClass = ReflectionHelper.getOrCreateKotlinClass(SyncLoader.class);
        // Uses the activity's store, factory and extras, so SyncLoader is shared with anything
        // else using the same activity.
        this.groupViewModel = new ViewModelLazy<>(
                groupClass,
                new FragmentStoreLambdaAlt(this),
                new FragmentFactoryLambda(this),
                new FragmentExtrasLambdaAlt(this));

        KClass appsClass = ReflectionHelper.getOrCreateKotlinClass(AppGroupViewModel.class);
        // Also activity-scoped, so the group list survives this fragment being recreated inside
        // the same activity.
        this.appsViewModel = new ViewModelLazy<>(
                appsClass,
                new FragmentStoreLambda(this),
                new FragmentFactoryLambdaAlt(this),
                new FragmentExtrasLambda(this));

        // the dashboard view model is scoped to this fragment itself
        ValueHolder ownerLazy = CoroutineUtils2.wrapInDeferred(
                new OwnerStoreLambda(new FragmentSelfLambda(this)));

        KClass dashClass = ReflectionHelper.getOrCreateKotlinClass(DashViewModel.class);
        // All three suppliers read the same ownerLazy, so store, factory and extras all come from
        // one owner.
        this.dashViewModel = new ViewModelLazy<>(
                dashClass,
                new ViewModelStoreLambda(ownerLazy),
                new OwnerFactoryLambda(this, ownerLazy),
                new OwnerExtrasLambda(ownerLazy));

        this.selectionState = new blControlledRunner<>();
        this.selectedPackages = new ArrayList<>();
        // Each ViewProperty keeps a view id and is read with getValue(this, viewProperties[n]);
        // the entry must be the one whose index matches the view.
        this.subTitleView = CoroutineUtils2.createBufferedChannel(R.id.dash_subtitle);
        this.progressView = CoroutineUtils2.createBufferedChannel(R.id.dash_progress);
        this.groupDividerView = CoroutineUtils2.createBufferedChannel(R.id.dash_group_divider);
        this.groupSpinnerView = CoroutineUtils2.createBufferedChannel(R.id.dash_group_spinner);

        this.freezeButtonView = CoroutineUtils2.createBufferedChannel(R.id.btn_freeze_apps);
        this.rowViews = new ArrayList<>();
        this.rowIconViews = new ArrayList<>();
        this.rowLabelViews = new ArrayList<>();
    }

    /**
     * The first call obtains the view model from the activity's store, so it needs an attached
     * fragment.
     */
    public final AppGroupViewModel getAppsViewModel() {
        return (AppGroupViewModel) this.appsViewModel.getValue();
    }

    public final SyncLoader getGroupViewModel() {
        return (SyncLoader) this.groupViewModel.getValue();
    }

    public final Spinner getGroupSpinner() {
        return (Spinner) this.groupSpinnerView.getValue(this, viewProperties[3]);
    }

    @Override
    public final void onPopupMenuReady(PopupMenu menu) {
        // The title is replaced only when the menu holds the groups item.
        MenuItem item = menu.getMenu().findItem(R.id.menu_groups);
        if (item != null) {
            item.setTitle(EditAppsOfGroupsWnd.Launcher.getTitle(this.requireContext()));
        }

    }

    /**
     * Returns false without a context, so nothing is launched while detached; true only for the
     * two handled ids.
     */
    @Override
    public final boolean onItemSelected2(int id) {
        Context context = this.getContext();
        if (context == null) {
            return false;
        } else {
            FragmentActivity activity = this.requireActivity();
            if (id == R.id.menu_help) {
                AboutWnd.startForResult(activity, 7, -1);
                return true;
            } else if (id == R.id.menu_groups) {
                EditAppsOfGroupsWnd.Launcher.launch(activity);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes on every resume; the resulting loadingState changes reach LoadingHandler
        // registered in onViewCreated.
        this.getGroupViewModel().refresh();
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dashboard, container, false);
        int[] rowIds = {
                R.id.dash_row0,
                R.id.dash_row1,
                R.id.dash_row2};

        // onCreateView can run again for a new view, and without clearing, the lists would grow
        // past three and hold old rows.
        this.rowViews.clear();
        this.rowIconViews.clear();
        this.rowLabelViews.clear();
        for (int i = 0; i < 3; ++i) {
            ViewGroup viewGroup = (ViewGroup) ViewUtils.findView(root, rowIds[i]);
            // The tag is the row index that onClick uses to pick from selectedPackages and
            // rowIconViews.
            viewGroup.setTag(i);
            viewGroup.setOnClickListener(this);
            this.rowViews.add(viewGroup);
            this.rowIconViews.add(ViewUtils.findView(viewGroup, R.id.iv_app_icon));
            this.rowLabelViews.add(ViewUtils.findView(viewGroup, R.id.tv_label));
            ((TextView) ViewUtils.findView(viewGroup, R.id.tv_desc)).setVisibility(8);
        }

        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = this.requireContext();
        Spinner spinner = this.getGroupSpinner();
        // The adapter starts empty; GroupListHandler fills it so spinner position i is index i of
        // the group list.
        ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.spinner_titlebar, new ArrayList());
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_title);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Called both for user picks and for setSelection calls from the handlers below; a
                // null group is ignored.
                AppGroup group = getAppsViewModel().getGroupAt(position);
                if (null != group) {
                    DashViewModel vm = (DashViewModel) dashViewModel.getValue();
                    CoreApp db = (CoreApp) vm.dbLazy.getValue();
                    // The chosen id is written to the "dashboard" preferences so DashViewModel can
                    // read it on its next creation.
                    JsonLoader settings = PreferenceCache.get(db, "dashboard");
                    JsonLoader.Editor editor = settings.new Editor();
                    long groupId = group.groupId;
                    editor.put(groupId, "fagi");
                    editor.commit();
                    // Setting the LiveData triggers SelectedGroupHandler, which finds the spinner
                    // already at this position and only launches the job.
                    vm.selectedGroupId.setValue(groupId);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ((Button) this.freezeButtonView.getValue(this, viewProperties[4])).setOnClickListener(this);

        // Observers bound to the view lifecycle are removed when the view is destroyed, so a
        // recreated view does not get duplicate callbacks.
        LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();

        // Receives SyncLoader's Boolean loading flag.
        class LoadingHandler extends AbstractLambda implements ValuePredicate {
            public LoadingHandler() {
                super(1);
            }

            @Override
            public final Object test(Object value) {
                boolean isLoading = (Boolean) value;
                ViewProperty viewProperty;
                KProperty ref;
                if (isLoading) {
                    viewProperty = progressView;
                    ref = viewProperties[1];
                    ProgressBar view = (ProgressBar) viewProperty.getValue(DashFragment2.this, ref);
                    view.setVisibility(View.VISIBLE);
                    // The job starts through launchResumed, so it runs only once the fragment is
                    // resumed.
                    LifecycleLaunchers.launchResumed(DashFragment2.this, (Function2<Object, Object, Object>) (scope, continuation) -> new FreezeAppsViewJob(DashFragment2.this).run((Continuation) continuation));
                } else {
                    viewProperty = progressView;
                    ref = viewProperties[1];
                    ProgressBar view = (ProgressBar) viewProperty.getValue(DashFragment2.this, ref);
                    view.setVisibility(View.GONE);
                    AppGroupViewModel vm = getAppsViewModel();
                    // Groups are requested only when not yet loaded, so each finished sync does
                    // not trigger a reload.
                    if (!vm.loaded.get()) {
                        vm = getAppsViewModel();
                        vm.loadGroups();
                    }
                }
                return Unit.INSTANCE;
            }
        }
        LoadingHandler loadingHandler = new LoadingHandler();
        this.getGroupViewModel().loadingState.observe(lifecycleOwner, new ObserverWrapper(loadingHandler));

        LiveData liveData = this.getAppsViewModel().groupsLiveData;

        // Receives the group list; the spinner entries and the stored selection are rebuilt from
        // it on every change.
        class GroupListHandler extends AbstractLambda implements ValuePredicate {
            public GroupListHandler() {
                super(1);
            }

            @Override
            public final Object test(Object value) {
                List groups = (List) value;
                if (groups != null) {
                    ArrayAdapter adapter = (ArrayAdapter) getGroupSpinner().getAdapter();
                    // Names are added in list order, which keeps spinner positions aligned with
                    // getGroupAt and indexOfGroup.
                    adapter.clear();

                    for (AppGroup group : (List<AppGroup>) groups) {
                        adapter.add(group.name);
                    }
                    adapter.notifyDataSetChanged();

                    int selectedSpinnerPos = getGroupSpinner().getSelectedItemPosition();

                    DashViewModel vm = (DashViewModel) dashViewModel.getValue();
                    // Never null here, since DashViewModel seeds the value from preferences with a
                    // -2 fallback.
                    long selectedGroupId = ((Number) vm.selectedGroupId.getValue()).longValue();
                    Iterator iterator = groups.iterator();
                    // Stops at the first group whose id matches; if none does, including an empty
                    // list, the stored id is reset to -2. Example: ids [-2, 5, 9] with stored 7
                    // ends with the reset.
                    do {
                        if (!iterator.hasNext()) {
                            // the stored group no longer exists: fall back to the default group id
                            CoreApp db = (CoreApp) vm.dbLazy.getValue();
                            JsonLoader settings = PreferenceCache.get(db, "dashboard");
                            JsonLoader.Editor editor = settings.new Editor();
                            editor.put(-2L, "fagi");
                            editor.commit();
                            vm.selectedGroupId.setValue(-2L);
                            selectedGroupId = -2L;
                            break;
                        }
                    } while (((AppGroup) iterator.next()).groupId != selectedGroupId);

                    // Finds the position of the chosen id; with ids [-2, 5, 9] and id -2 it gives
                    // 0, and it gives -1 when no group has that id.
                    Iterator groupIterator = groups.iterator();
                    int groupIndex = 0;
                    while (true) {
                        if (!groupIterator.hasNext()) {
                            groupIndex = -1;
                            break;
                        }
                        if (selectedGroupId == ((AppGroup) groupIterator.next()).groupId) {
                            break;
                        }
                        ++groupIndex;
                    }

                    // Skipping an equal position avoids a redundant onItemSelected callback.
                    if (groupIndex != selectedSpinnerPos) {
                        getGroupSpinner().setSelection(groupIndex);
                    }

                    // Runs on the main dispatcher's immediate variant within the fragment's
                    // lifecycle scope, so it is cancelled with the fragment.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(DashFragment2.this), Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT, (Function2<Object, Object, Object>) (scope, continuation) -> new UpdateFreezablePkgNamesJob(DashFragment2.this).run((Continuation) continuation));
                }

                return Unit.INSTANCE;
            }
        }
        GroupListHandler groupListHandler = new GroupListHandler();
        liveData.observe(lifecycleOwner, new ObserverWrapper(groupListHandler));

        liveData = ((DashViewModel) this.dashViewModel.getValue()).selectedGroupId;

        // Keeps the spinner at the position of the current selectedGroupId and refreshes the
        // package rows for it.
        class SelectedGroupHandler extends AbstractLambda implements ValuePredicate {
            public SelectedGroupHandler() {
                super(1);
            }

            @Override
            public final Object test(Object value) {
                Long groupId = (Long) value;
                int index = getAppsViewModel().indexOfGroup(groupId);
                // Without this check, setSelection would fire onItemSelected, which sets the
                // LiveData again and could loop.
                if (getGroupSpinner().getSelectedItemPosition() != index) {
                    getGroupSpinner().setSelection(index);
                }

                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(DashFragment2.this), Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT, (Function2<Object, Object, Object>) (scope, continuation) -> new UpdateFreezablePkgNamesJob(DashFragment2.this).run((Continuation) continuation));
                return Unit.INSTANCE;
            }
        }
        SelectedGroupHandler selectedGroupHandler = new SelectedGroupHandler();
        liveData.observe(lifecycleOwner, new ObserverWrapper(selectedGroupHandler));
    }


    @Override
    public final void onClick(View view) {
        // The freeze button is matched by id; every other clickable view here is a row carrying an
        // Integer tag.
        int viewId = view.getId();
        KProperty freezeButtonRef = viewProperties[4];
        Button freezeButton = (Button) this.freezeButtonView.getValue(this, freezeButtonRef);
        if (freezeButton.getId() == viewId) {
            ArrayList<String> pkgList = this.selectedPackages;
            // An empty selection does nothing.
            ArrayList<String> nonEmptyList = !pkgList.isEmpty() ? pkgList : null;
            if (nonEmptyList != null) {
                ArrayList<String> packages = new ArrayList<>();
                // The windows receive a separate list holding the same names, so later changes to
                // selectedPackages do not affect it.
                CollectionsKt.toCollection(nonEmptyList, packages);
                // The preference chooses between freezing through root and the batch force-stop
                // window.
                if (PrefWnd.isRootFreezeAppEnabled(this.requireContext())) {
                    RootFuncWnd.startFreeze(this, packages);
                } else {
                    if (!packages.isEmpty()) {
                        BatchForceStopAppsWnd.ActivityLauncher.launch(this, packages, -1);
                    }
                }
            }
        } else {
            Integer tag = (Integer) view.getTag();
            // Rows past the number of packages do nothing; with two packages, tapping row 2 is
            // ignored.
            if (tag != null && tag.intValue() < this.selectedPackages.size()) {
                String pkgName = this.selectedPackages.get(tag.intValue());
                View iconView = this.rowIconViews.get(tag.intValue());
                // The row's icon view is passed along with the package name.
                AppOptsWnd.AppOptsLauncher.launch(this.requireActivity(), pkgName, 5, iconView);
            }
        }
    }

    /**
     * Fragment-scoped holder of the selected group id, read from and written back to the
     * "dashboard" preferences.
     */
    public static final class DashViewModel extends ViewModel {
        /**
         * Resolves the CoreApp instance on first use through DbProviderLambda.
         */
        public final SafeLazy dbLazy = new SafeLazy(DbProviderLambda.INSTANCE);
        public final MutableLiveData<Long> selectedGroupId;

        public DashViewModel() {
            JsonLoader settings = PreferenceCache.get((CoreApp) this.dbLazy.getValue(), "dashboard");
            // Seeds the LiveData from the stored value with -2 when nothing is stored, so
            // observers always get a non-null Long.
            this.selectedGroupId = new MutableLiveData<>(Long.valueOf(settings.getLong(-2L, "fagi")));
        }
    }
    static {
        // The order of these entries sets the indexes used with viewProperties throughout the
        // class.
        viewProperties = new KProperty[]{new ReflectiveAccessor(DashFragment2.class, "m_tvSubTitle",
                "getM_tvSubTitle()Landroid/widget/TextView;"),
                new ReflectiveAccessor(DashFragment2.class, "m_vProgress", "getM_vProgress()Landroid/widget/ProgressBar;"),
                new ReflectiveAccessor(DashFragment2.class, "m_vGroupDivider", "getM_vGroupDivider()Landroid/view/View;"),
                new ReflectiveAccessor(DashFragment2.class, "m_spGroup", "getM_spGroup()Landroid/widget/Spinner;"),
                new ReflectiveAccessor(DashFragment2.class, "m_btnFreezeApps", "getM_btnFreezeApps()Landroid/widget/Button;")};
        Companion = new Companion();
    }

    public final static class Companion {

    }


}
