/*
 * Screen where the user picks an app group and a sort order from two spinners, with an
 * AppGroupListFragment below that lists the apps. Views are looked up lazily through provider
 * objects, and the AppGroupsViewModel is only built when getViewModel is first called. onCreate
 * wires up the spinners and fills the group labels, then observes the view model's usage counts,
 * its loading state and the stored sort index. Later changes to these rebuild the labels, toggle
 * the refresh indicator or move the sort spinner. A nonzero selection count from onCountChanged,
 * or any running support action mode, disables the spinners and arrow buttons.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelLazy;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.ArrayList;
import java.util.Map;

import unnamed.AbstractLambda;
import unnamed.ActivityTracker;
import unnamed.AppBaseWindow;
import unnamed.AppGroup;
import unnamed.AppGroupListFragment;
import unnamed.AppPreferences;
import unnamed.CommonUtils;
import unnamed.CoroutineUtils2;
import unnamed.DisplayUtil;
import unnamed.AppGroupsViewModel;
import unnamed.GroupSpinnerListener;
import unnamed.InterstitialAdManager;
import unnamed.LifecycleLaunchers;
import unnamed.RefreshAppsCoroutineKt;
import kotlin.jvm.internal.Reflection;
import unnamed.ResultSupplier;
import unnamed.SafeLazy;
import unnamed.SavedStateFactory;
import unnamed.SortSpinnerListener;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import unnamed.UsageTracker;
import unnamed.ValueHolder;
import unnamed.ValuePredicate;

/**
 * Acts as the listener for selection counts and swipe refresh, so other components call
 * onCountChanged and onRefresh on this activity.
 */
public final class EditAppsOfGroupsWnd extends AppBaseWindow implements InterstitialAdManager.AdListener2,
        AppQuery.SelectionCountListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Key for an intent extra that carries a package name, used as the fragment's filter text on
     * first creation; the key is the class name followed by ".pk".
     */
    public static final String EXTRA_PACKAGE = EditAppsOfGroupsWnd.class.getName() + ".pk";

    /**
     * Assigned in the constructor because its providers need this activity; getViewModel resolves
     * it.
     */
    public final ViewModelLazy viewModel;
    /**
     * The view holders below defer their lookup until getValue is first called, and in this class
     * that first happens in onCreate, after setContentView.
     */
    public final ValueHolder prevButton = CoroutineUtils2.wrapInDeferred(new SpinnerViewProvider(this));
    public final ValueHolder groupSpinner =
            CoroutineUtils2.wrapInDeferred(new LeftButtonViewProvider(this));
    /**
     * Resolved lazily from groupSpinner's adapter, so reloadAppList refills the same ArrayAdapter
     * that onCreate attached to the group spinner.
     */
    public final SafeLazy appsAdapter = new SafeLazy<>(
            new AppsAdapterProvider()
    );
    public final ValueHolder nextButton =
            CoroutineUtils2.wrapInDeferred(new RightButtonViewProvider(this));
    public final ValueHolder sortSpinner =
            CoroutineUtils2.wrapInDeferred(new ButtonViewProvider(this));

    {
        // lazy lookup of a view whose value is never read
        CoroutineUtils2.wrapInDeferred(new ContainerViewProvider(this));
    }

    public final ValueHolder swipeRefresh = CoroutineUtils2.wrapInDeferred(new SwipeRefreshViewProvider(this));
    /**
     * Set in onCreate to the reused or newly added fragment; onRefresh does nothing while it is
     * null.
     */
    public AppGroupListFragment appsFragment;
    /**
     * Last selection count from onCountChanged; any nonzero value disables the spinner and arrow
     * controls.
     */
    public int actionModeLevel;

    /**
     * Hands over the view model class and the store, factory and extras providers; nothing is
     * created until viewModel.getValue is called.
     */
    public EditAppsOfGroupsWnd() {
        viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(AppGroupsViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactory(),
                new CreationExtrasProvider(this));
    }

    @SuppressWarnings({"ConstantConditions", "unchecked"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(Launcher.getTitle(this));
        setContentView(2131492941);
        SetSupportActionBar(2131297166);
        final ActionBar ab = getSupportActionBar();
        ArrayAdapter adapter;

        // Spinner adapters and listeners are attached only when an action bar exists.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            // groups
            Spinner spinner = (Spinner) groupSpinner.getValue();
            // Starts empty; reloadAppList fills it with one label per group.
            adapter = new ArrayAdapter<>(spinner.getContext(), 2131492997, new ArrayList());
            adapter.setDropDownViewResource(2131492996);
            spinner.setAdapter(adapter);
            // The arrow buttons pass this spinner to GroupSpinnerListener.stepper with a step of
            // -1 or +1.
            spinner.setOnItemSelectedListener(new GroupSpinnerListener(this));
            ((ImageView) prevButton.getValue()).setOnClickListener(GroupSpinnerListener.stepper(spinner, -1));
            ((ImageView) nextButton.getValue()).setOnClickListener(GroupSpinnerListener.stepper(spinner, 1));
            // sort types
            spinner = (Spinner) sortSpinner.getValue();
            // The sort names give the positions that the stored filter index from
            // PrefWnd.getFilterIndex is compared against below.
            adapter = new ArrayAdapter<>(spinner.getContext(), 2131492997, PrefWnd.getCacheTypeNames(this));
            adapter.setDropDownViewResource(2131492996);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new SortSpinnerListener(this));
        }
        // Sets the starting state: with actionModeLevel 0 and no action mode running, all controls
        // begin enabled.
        setControlsEnabled();
        // Fills the group labels and selects the active group before the observers are attached.
        reloadAppList();
        // auto select previously selected sort
        int oldSort = ((Spinner) sortSpinner.getValue()).getSelectedItemPosition();
        // For example, if the spinner shows position 0 and the stored index is 2, position 2 is
        // selected; if both are 2, nothing is set.
        int newSort = PrefWnd.getFilterIndex(this);
        if (newSort != oldSort) {
            ((Spinner) sortSpinner.getValue()).setSelection(newSort);
        }
        SwipeRefreshLayout swipeRefreshValue = (SwipeRefreshLayout) swipeRefresh.getValue();
        // The pull distance needed before a refresh fires is 100 dp, converted to pixels.
        swipeRefreshValue.setDistanceToTriggerSync(DisplayUtil.dpToPxRounded(100));
        swipeRefreshValue.setOnRefreshListener(this);
        // Each usage update rebuilds the group labels with fresh counts; FunctionObserver forwards
        // the value to the wrapped function.
        getViewModel().usageByGroup.observe(this, new FunctionObserver(new AppsObserver()));
        getViewModel().loadingState.observe(this, new FunctionObserver(new RefreshObserver()));
        // A change to the stored sort index resyncs the sort spinner and the enabled state of the
        // controls.
        AppPreferences.filterIndex.observe(
                this,
                new FunctionObserver(new SelectionObserver())
        );
        int requestCode = AppGroupListFragment.REQUEST_CODE;
        final FragmentManager fm = getSupportFragmentManager();

        // Reuses a fragment that the FragmentManager already holds under this tag, for example
        // after the activity is recreated, so a second list is not added on top.
        String tag = "hgi";
        Fragment obj = fm.findFragmentByTag(tag);
        if (obj instanceof AppGroupListFragment) {
            obj = (AppGroupListFragment) obj;
        } else {
            AppGroupListFragment fragment = new AppGroupListFragment();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(2131296497, fragment, tag);
            CommonUtils.commitSafely(this, fragmentTransaction);
            obj = fragment;
        }
        appsFragment = (AppGroupListFragment) obj;
        // The intent's package filter is applied only on a fresh start, not when the activity is
        // recreated from saved state.
        if (savedInstanceState == null) {
            String packageName = getIntent().getStringExtra(EXTRA_PACKAGE);
            if (packageName != null) {
                // appsFragment is used through its AppQuery type to set filterText.
                AppQuery fragment = appsFragment;
                fragment.filterText = packageName;
            }
        }
        UsageTracker.trackEvent(this, "/EditAppsOfGroups");
    }

    @Override
    public final void onDestroy() {
        // Stops tracking this activity before the superclass tears it down; tracking starts in
        // onResumeFragments.
        ActivityTracker.getInstance().untrackActivity(this);
        super.onDestroy();
    }

    @Override
    public final void onResumeFragments() {
        // On every resume, the swipe_refresh preference (default false) is read again after the
        // superclass runs, so a setting changed elsewhere takes effect on return.
        super.onResumeFragments();
        ((SwipeRefreshLayout) swipeRefresh.getValue()).setEnabled(PrefWnd.PrefsFragment.getPrefs(this).getBoolean("swipe_refresh", false));
        // Ads are refreshed and the activity is tracked only on the first resume, when the count
        // is 1.
        if (GetResumeFragmentsCalledCount() == 1) {
            refreshAds("/Ad/EditAppsOfGroups");
            ActivityTracker.trackActivity(this);
        }
    }

    @Override
    public final void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        // With the action mode over, the controls can be enabled again if the selection count is
        // also 0.
        setControlsEnabled();
    }

    @Override
    public final void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        // A running action mode disables the controls whatever the selection count is.
        setControlsEnabled();
    }

    public final void setControlsEnabled() {
        // Controls are enabled only when nothing is selected and no action mode is running; for
        // example, a count of 2 or an open action mode disables all four.
        boolean enabled = 0 == actionModeLevel && !IsActionModeStarted();
        ((ImageView) prevButton.getValue()).setEnabled(enabled);
        ((Spinner) groupSpinner.getValue()).setEnabled(enabled);
        ((ImageView) nextButton.getValue()).setEnabled(enabled);
        ((Spinner) sortSpinner.getValue()).setEnabled(enabled);
    }

    /**
     * The first call builds the view model through ViewModelLazy, and later calls return the same
     * instance.
     */
    public final AppGroupsViewModel getViewModel() {
        return (AppGroupsViewModel) viewModel.getValue();
    }

    @Override
    public final void onCountChanged(int count) {
        // Stores the count first because setControlsEnabled reads it.
        actionModeLevel = count;
        setControlsEnabled();
    }

    @Override
    public final void onRefresh() {
        AppGroupListFragment fragment = appsFragment;
        // There is nothing to refresh before onCreate has set the fragment.
        if (fragment != null) {
            // Launches refreshApps for the fragment through LifecycleLaunchers.launchResumed,
            // passing the coroutine continuation on; the scope argument is not used.
            LifecycleLaunchers.launchResumed(fragment, (Function2<Object, Object, Object>) (scope, cont) -> RefreshAppsCoroutineKt.refreshApps(fragment, (Continuation) cont));
        }
    }

    /**
     * Rebuilds the group spinner's labels from the view model's groups and usage counts, then
     * moves the selection to the active group.
     */
    @SuppressWarnings("unchecked")
    public final void reloadAppList() {
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) appsAdapter.getValue();
        adapter.clear();
        // May be null before any usage has been loaded; every group then shows a count of 0.
        final Map<Long, Integer> usage = getViewModel().usageByGroup.getValue();
        for (AppGroup group : getViewModel().getGroups(true)) {
            Integer count = 0;
            if (usage != null) {
                Integer value = usage.get(group.groupId);
                if (value != null) {
                    count = value;
                }
            }
            // For example, a group named Games with usage 4 gives "Games (4)", and a group missing
            // from the map gives "Games (0)".
            adapter.add(group.name + " (" + count + ")");
        }
        adapter.notifyDataSetChanged();
        int oldIndex = ((Spinner) groupSpinner.getValue()).getSelectedItemPosition(); // before reselect
        // Stays -1 when no group matches the active id.
        int newIndex = -1;
        int index = -1;
        // A second pass finds the active group's position; if it is the third group, index counts
        // 0, 1, 2 and newIndex becomes 2.
        long id = getViewModel().getActiveGroupId();
        for (AppGroup group : getViewModel().getGroups(true)) {
            index++;
            if (id == group.groupId) {
                newIndex = index;
                break;
            }
        }
        // changing selection will also change existing selection properly
        if (newIndex != oldIndex) {
            ((Spinner) groupSpinner.getValue()).setSelection(newIndex);
        }
    }

    /**
     * Static helpers for starting this screen and building its title.
     */
    public static final class Launcher {
        @SuppressWarnings({"SameParameterValue"})
        public static void launch(FragmentActivity activity) {
            activity.startActivity(new Intent(activity, EditAppsOfGroupsWnd.class));
        }

        /**
         * Joins two string resources as "first (second)"; for example, "A" and "B" give "A (B)".
         */
        public static String getTitle(Context context) {
            String format = "%s (%s)";
            return String.format(
                    format,
                    context.getString(2131886122),
                    context.getString(2131886212)
            );
        }
    }

    /**
     * Ignores the observed value because reloadAppList reads the usage map back from the view
     * model.
     */
    private final class AppsObserver extends AbstractLambda implements ValuePredicate {
        AppsObserver() {
            super(1);
        }

        @Override
        public final Object test(Object it) {
            reloadAppList();
            // FunctionObserver discards this result.
            return Unit.INSTANCE;
        }
    }

    /**
     * Returns whatever adapter the group spinner holds, so it is only meaningful after onCreate
     * has set one.
     */
    private final class AppsAdapterProvider extends AbstractLambda implements ResultSupplier {
        AppsAdapterProvider() {
            super(0);
        }

        @Override
        public final Object getResult() {
            return (ArrayAdapter) ((Spinner) groupSpinner.getValue()).getAdapter();
        }
    }

    /**
     * Supplies the factory for ViewModelLazy: a SavedStateFactory bound to this activity.
     */
    private final class ViewModelFactory extends AbstractLambda implements ResultSupplier {
        ViewModelFactory() {
            super(0);
        }

        @Override
        public final Object getResult() {
            return new SavedStateFactory(EditAppsOfGroupsWnd.this, false);
        }
    }

    /**
     * Copies the loading flag onto the refresh indicator, but only while swipe refresh is enabled,
     * so a disabled layout never shows it spinning.
     */
    private final class RefreshObserver extends AbstractLambda implements ValuePredicate {
        RefreshObserver() {
            super(1);
        }

        @Override
        public final Object test(Object it) {
            boolean start = (boolean) it;
            if (((SwipeRefreshLayout) swipeRefresh.getValue()).isEnabled()) {
                ((SwipeRefreshLayout) swipeRefresh.getValue()).setRefreshing(start);
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Reacts to changes of the stored sort index by recomputing the control state and moving the
     * sort spinner when its position differs.
     */
    private final class SelectionObserver extends AbstractLambda implements ValuePredicate {
        SelectionObserver() {
            super(1);
        }

        @Override
        public final Object test(Object it) {
            setControlsEnabled();
            int oldSort = ((Spinner) sortSpinner.getValue()).getSelectedItemPosition();
            int newSort = PrefWnd.getFilterIndex(EditAppsOfGroupsWnd.this);
            if (newSort != oldSort) {
                ((Spinner) sortSpinner.getValue()).setSelection(newSort);
            }
            return Unit.INSTANCE;
        }
    }
}
