/*
 * Drives a dashboard screen with three app rows, a group name, a progress bar and an uninstall
 * button, backed by three view models held in the host activity's store. The constructor only
 * prepares lazy view model lookups and view bindings. onCreateView collects the row views into
 * index-aligned lists, and onViewCreated wires the button and subscribes to the view models
 * through ObserverWrapper. Two loading flags, one from CalcPkgSizeViewModel and one from
 * SyncLoader, are merged by setLoadingState into a single progress bar state. The list
 * selectedPackages links each row index, and the uninstall button, to package names, and clicks
 * route them to per-app options or to a root or batch uninstall.
 */
package com.lorsaza.gphone.app2sd.dash;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.root.RootFuncWnd;
import com.lorsaza.gphone.app2sd.wnd.AppOptsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchUninstallAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AbstractLambda;
import unnamed.AppGroup;
import unnamed.AppGroupViewModel;
import kotlin.reflect.KClass;
import unnamed.StorageUtils2;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.Dispatchers;
import unnamed.LifecycleLaunchers;
import kotlin.collections.CollectionsKt;
import unnamed.MenuImageFragment;
import unnamed.CalcPkgSizeViewModel;
import unnamed.RefreshingFlagsUpdateKt;
import unnamed.ReflectionHelper;
import unnamed.ReflectiveAccessor;
import unnamed.SyncLoader;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import unnamed.UpdateUninstallablePkgsJob;
import unnamed.ValuePredicate;
import unnamed.ViewProperty;
import unnamed.ViewPropertyFactory;
import unnamed.ViewUtils;

public final class DashFragment extends MenuImageFragment implements View.OnClickListener {
    /**
     * Property handles passed to every ViewProperty.getValue call: index 0 is the subtitle, 1 the
     * progress bar, 2 the group divider, 3 the group name and 4 the uninstall button. A caller
     * must pick the index that matches the ViewProperty it reads.
     */
    public static final KProperty<Object>[] $$delegatedProperties;
    public static final DashFragment.Companion Companion;
    public static final String TAG;
    /**
     * Resolves to a CalcPkgSizeViewModel kept in the activity's ViewModelStore, so fragments of
     * the same activity get the same instance; its loading LiveData supplies the first progress
     * flag.
     */
    public final ViewModelLazy appsViewModel;
    /**
     * Resolves to a SyncLoader whose loadingState and isLoadingNow() supply the second progress
     * flag; onResume refreshes it.
     */
    public final ViewModelLazy summaryViewModel;
    /**
     * Resolves to an AppGroupViewModel whose group list sets the group name and starts
     * UpdateUninstallablePkgsJob.
     */
    public final ViewModelLazy storageViewModel;
    /**
     * Package names in row order. Entry i belongs to row i when a row is clicked, and the whole
     * list is what the uninstall button sends.
     */
    public final ArrayList selectedPackages;
    public final LinkedHashMap selectionMap;
    public final ViewProperty subTitleProperty;
    public final ViewProperty progressProperty;
    public final ViewProperty groupDividerProperty;
    public final ViewProperty groupNameProperty;
    public final ViewProperty uninstallButtonProperty;
    /**
     * Four index-aligned lists rebuilt by onCreateView: position i in each one holds the
     * container, title, description and icon of row i.
     */
    public final ArrayList rowContainers;
    public final ArrayList rowTitles;
    public final ArrayList rowSubtitles;
    public final ArrayList rowIcons;

    static {
        ReflectiveAccessor subTitleRef = new ReflectiveAccessor(DashFragment.class, "m_tvSubTitle", "getM_tvSubTitle()Landroid/widget/TextView;");
        $$delegatedProperties = new KProperty[]{subTitleRef,
                new ReflectiveAccessor(DashFragment.class, "m_vProgress", "getM_vProgress()Landroid/widget/ProgressBar;"),
                new ReflectiveAccessor(DashFragment.class, "m_vGroupDivider", "getM_vGroupDivider()Landroid/view/View;"),
                new ReflectiveAccessor(DashFragment.class, "m_tvGroupName", "getM_tvGroupName()Landroid/widget/TextView;"),
                new ReflectiveAccessor(DashFragment.class, "m_btnUninstallApps", "getM_btnUninstallApps()Landroid/widget/Button;")};
        Companion = new DashFragment.Companion();
        TAG = DashFragment.class.getName();
    }

    public DashFragment() {
        super(0);
        // Each ViewModelLazy takes the view model class, then store, factory and creation-extras
        // suppliers. All three suppliers call requireActivity(), so the first getValue() must come
        // after the fragment is attached.
        KClass getter = ReflectionHelper.getOrCreateKotlinClass(CalcPkgSizeViewModel.class);
        FragmentViewModelStore2 storeProducer = new FragmentViewModelStore2(this);
        FragmentCreationExtras1 selector = new FragmentCreationExtras1(this);
        FragmentViewModelFactory3 factoryProducer = new FragmentViewModelFactory3(this);
        ViewModelLazy vm3 = new ViewModelLazy<>(getter, storeProducer, factoryProducer, selector);
        this.appsViewModel = vm3;

        KClass getter2 = ReflectionHelper.getOrCreateKotlinClass(SyncLoader.class);
        FragmentViewModelStore3 storeProducer2 = new FragmentViewModelStore3(this);
        FragmentCreationExtras3 selector2 = new FragmentCreationExtras3(this);
        FragmentViewModelFactory1 factoryProducer2 = new FragmentViewModelFactory1(this);
        ViewModelLazy vm = new ViewModelLazy<>(getter2, storeProducer2, factoryProducer2, selector2);
        this.summaryViewModel = vm;

        KClass getter3 = ReflectionHelper.getOrCreateKotlinClass(AppGroupViewModel.class);
        FragmentViewModelStore1 storeProducer3 = new FragmentViewModelStore1(this);
        FragmentViewModelFactory2 factoryProducer3 = new FragmentViewModelFactory2(this);
        FragmentCreationExtras2 selector3 = new FragmentCreationExtras2(this);
        ViewModelLazy vm2 = new ViewModelLazy<>(getter3, storeProducer3, factoryProducer3, selector3);
        this.storageViewModel = vm2;
        ArrayList list = new ArrayList<>();
        this.selectedPackages = list;
        this.selectionMap = new LinkedHashMap<>();
        // Each binding is built from a view id and read later through getValue with the matching
        // $$delegatedProperties entry, so it needs the view to exist.
        int fallbackId = R.id.m_tvSubTitle;
        this.subTitleProperty = ViewPropertyFactory.bind(fallbackId);

        int fallbackId2 = R.id.m_vProgress;
        this.progressProperty = ViewPropertyFactory.bind(fallbackId2);

        int fallbackId3 = R.id.m_vGroupDivider;
        this.groupDividerProperty = ViewPropertyFactory.bind(fallbackId3);

        int fallbackId4 = R.id.m_tvGroupName;
        this.groupNameProperty = ViewPropertyFactory.bind(fallbackId4);

        int fallbackId5 = R.id.m_btnUninstallApps;
        this.uninstallButtonProperty = ViewPropertyFactory.bind(fallbackId5);
        ArrayList rowContainers = new ArrayList<>();
        this.rowContainers = rowContainers;
        ArrayList rowTitles = new ArrayList<>();
        this.rowTitles = rowTitles;
        ArrayList rowSubtitles = new ArrayList<>();
        this.rowSubtitles = rowSubtitles;
        ArrayList rowIcons = new ArrayList<>();
        this.rowIcons = rowIcons;
    }

    /**
     * Shows the progress bar (0 is VISIBLE) while either flag is true and hides it (8 is GONE)
     * only when both are false. For example, sizeLoading=false with summaryLoading=true leaves it
     * visible. The same two flags then go to RefreshingFlagsUpdate in a coroutine launched on this
     * fragment.
     */
    public static final void setLoadingState(DashFragment fragment, boolean sizeLoading, boolean summaryLoading) {
        ((ProgressBar) fragment.progressProperty.getValue(fragment, $$delegatedProperties[1])).setVisibility(!sizeLoading && !summaryLoading ? 8 : 0);
        LifecycleLaunchers.launchCoroutine(fragment, (Function2<Object, Object, Object>) (scope, continuation) -> RefreshingFlagsUpdateKt.RefreshingFlagsUpdate(fragment, sizeLoading, summaryLoading, (Continuation) continuation));
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The uninstall button is matched by view id, so its binding must resolve whenever a click
        // arrives.
        int clickedId = view.getId();
        KProperty<Object> property = $$delegatedProperties[4];
        int buttonId = ((Button) this.uninstallButtonProperty.getValue(this, property)).getId();
        ArrayList packages = this.selectedPackages;
        // Any other view is treated as a row, because onCreateView and onViewCreated register only
        // the rows and this button with this listener.
        if (clickedId == buttonId) {
            // An empty selection becomes null, which skips the whole uninstall path without
            // starting anything.
            if (packages.isEmpty()) {
                packages = null;
            }

            if (packages != null) {
                ArrayList<String> packageNames = new ArrayList<>();
                // Copies into a new ArrayList<String> because both uninstall routes take that type
                // and putStringArrayListExtra needs an ArrayList.
                CollectionsKt.toCollection(packages, packageNames);
                // The preference picks between uninstalling through RootFuncWnd and handing the
                // list to BatchUninstallAppsWnd.
                if (PrefWnd.isRootUninstallerEnabled(this.requireContext())) {
                    RootFuncWnd.startUninstall(this, packageNames);
                } else {
                    if (!packageNames.isEmpty() && !packageNames.isEmpty()) {
                        Activity activity;
                        if ((Object) this instanceof Activity) {
                            activity = (Activity) (Object) this;
                        } else {
                            activity = this.requireActivity();
                        }
                        Intent intent = new Intent(activity, BatchUninstallAppsWnd.class);
                        // Sends the host activity's component along with the package names, under
                        // the extra keys that BatchUninstallAppsWnd defines.
                        intent.putExtra(BatchUninstallAppsWnd.EXTRA_COMPONENT, new ComponentName(activity, activity.getClass()));
                        intent.putStringArrayListExtra(BatchUninstallAppsWnd.EXTRA_PACKAGE_NAMES, packageNames);
                        this.startActivityForResult(intent, -1, null);
                    }
                }
            }
        } else {
            // Rows carry their index as tag
            Integer tag = (Integer) view.getTag();
            // The row index must be below the selection size. With two packages, a click on row 2
            // does nothing, while a click on row 1 opens options for the second package.
            if (tag != null && tag.intValue() < packages.size()) {
                String packageName = (String) packages.get(tag);
                // The row's title view is passed to AppOptsWnd as the shared view for that row.
                View sharedView = (View) this.rowTitles.get(tag);
                AppOptsWnd.AppOptsLauncher.launch(this.requireActivity(), packageName, 1, sharedView);
            }
        }

    }

    public final SyncLoader getSummaryViewModel() {
        return (SyncLoader) this.summaryViewModel.getValue();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen always asks the SyncLoader to reload.
        this.getSummaryViewModel().refresh();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dash_frg, container, false);
        int[] rowIds = {R.id.m_vItem1, R.id.m_vItem2, R.id.m_vItem3};
        // The lists are cleared first because they outlive the view. If onCreateView runs again
        // for the same fragment instance, stale views would stay at indices 0 to 2 and the new
        // rows would be appended after them.
        this.rowContainers.clear();
        this.rowTitles.clear();
        this.rowSubtitles.clear();
        this.rowIcons.clear();
        // There are exactly three rows. Each is tagged with its index as an Integer, which onClick
        // reads back to pick entry i of selectedPackages and rowTitles.
        for (int i = 0; i < 3; i++) {
            View row = (ViewGroup) ViewUtils.findView(view, rowIds[i]);
            row.setTag(Integer.valueOf(i));
            row.setOnClickListener(this);
            this.rowContainers.add(row);
            this.rowTitles.add(ViewUtils.findView(row, R.id.m_tvTitle));
            this.rowSubtitles.add(ViewUtils.findView(row, R.id.m_tvDesc));
            this.rowIcons.add(ViewUtils.findView(row, R.id.m_imgIcon));
        }

        return view;
    }

    @Override
    public final void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        KProperty<Object> property = $$delegatedProperties[4];
        ((Button) this.uninstallButtonProperty.getValue(this, property)).setOnClickListener(this);
        // Observers are bound to the view lifecycle, so LiveData drops them when the view is
        // destroyed and a recreated view does not stack duplicates.
        LifecycleOwner owner = this.getViewLifecycleOwner();
        // The size-flag observer pairs each new value with the SyncLoader's current
        // isLoadingNow(). A change from either source therefore recomputes the combined progress
        // state.
        LiveData sizeData = ((CalcPkgSizeViewModel) this.appsViewModel.getValue()).loading;
        final class SizeStateObserver extends AbstractLambda implements ValuePredicate {
            public SizeStateObserver() {
                super(1);
            }

            @Override
            public final Object test(Object value) {
                boolean sizeLoading = (Boolean) value;
                DashFragment fragment = DashFragment.this;
                DashFragment.setLoadingState(fragment, sizeLoading, fragment.getSummaryViewModel().isLoadingNow());
                return Unit.INSTANCE;
            }
        }
        SizeStateObserver sizeObserver = new SizeStateObserver();
        sizeData.observe(owner, new ObserverWrapper(sizeObserver));
        LiveData loadingData = this.getSummaryViewModel().loadingState;
        final class LoadingStateObserver extends AbstractLambda implements ValuePredicate {
            public LoadingStateObserver() {
                super(1);
            }

            @Override
            public final Object test(Object value) {
                Boolean summaryLoading = (Boolean) value;
                DashFragment fragment = DashFragment.this;
                // Reads the current size flag as Boolean.TRUE.equals, so a value not yet
                // posted counts as not loading.
                DashFragment.setLoadingState(fragment, Boolean.TRUE.equals(((CalcPkgSizeViewModel) fragment.appsViewModel.getValue()).loading.getValue()), summaryLoading);
                return Unit.INSTANCE;
            }
        }
        LoadingStateObserver loadingObserver = new LoadingStateObserver();
        loadingData.observe(owner, new ObserverWrapper(loadingObserver));
        // The group list drives both the group name label and the uninstallable-package job.
        LiveData groupsData = ((AppGroupViewModel) this.storageViewModel.getValue()).groupsLiveData;
        final class GroupsObserver extends AbstractLambda implements ValuePredicate {
            public GroupsObserver() {
                super(1);
            }

            @Override
            public final Object test(Object value) {
                List groups = (List) value;
                // A null list is ignored: the name is not updated and no job is launched.
                if (groups != null) {
                    DashFragment fragment = DashFragment.this;
                    // Show the name of the group with id -2
                    for (AppGroup group : (List<AppGroup>) groups) {
                        // Stops at the first match. If no group has id -2, the name text keeps
                        // whatever it showed before.
                        if (-2L == group.groupId) {
                            KProperty<Object> nameProperty = DashFragment.$$delegatedProperties[3];
                            ((TextView) fragment.groupNameProperty.getValue(fragment, nameProperty)).setText(group.name);
                            break;
                        }
                    }
                    // UpdateUninstallablePkgsJob runs on the main dispatcher every time a
                    // non-null group list arrives.
                    StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getMain().getImmediate(), (Function2<Object, Object, Object>) (scope, continuation) -> new UpdateUninstallablePkgsJob(fragment).run((Continuation) continuation), 2);
                }
                return Unit.INSTANCE;
            }
        }
        GroupsObserver groupsObserver = new GroupsObserver();
        groupsData.observe(owner, new ObserverWrapper(groupsObserver));
    }

    public static final class Companion {
    }
}
