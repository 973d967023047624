/*
 * Displays the size history chart for a PkgQueryViewModel that lives in the host activity's
 * ViewModel store. onViewCreated resets the ChartView, observes the model's results, loading,
 * enabled and visible LiveData on the view lifecycle, and posts a full-time-range query unless an
 * equal one is already set. The first results build an AppSizeHistorySeries, kept in chartAdapter,
 * whose mask comes from the size_hist_size_flags preference. The options menu reads and toggles
 * bits of that same preference, then pushes a changed mask into the series and calls
 * startAnimation. updateProOnlyButton recomputes the mask button's visibility whenever results,
 * enabled or visible change.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelLazy;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.List;

import unnamed.AbstractLambda;
import unnamed.FirebaseComponents;
import unnamed.AppDispatchers;
import unnamed.AppFragment;
import unnamed.AppSizeHistorySeries;
import unnamed.BaseApplication;
import unnamed.CheckChartCursorTimeAction;
import unnamed.FragmentClickListener;
import unnamed.CommonUtils;
import unnamed.CommonUtils2;
import unnamed.CoreApp;
import unnamed.StorageUtils2;
import unnamed.Counter;
import unnamed.DateFormatter;
import unnamed.Dispatcher2;
import kotlin.coroutines.CoroutineContext;
import unnamed.DisplayUtil;
import unnamed.FormatUtils;
import com.lorsaza.gphone.app2sd.SizeHistory.HistorySeries;
import unnamed.MainHandler;
import kotlin.Pair;
import unnamed.PkgQueryViewModel;
import unnamed.PreferenceUtils;
import kotlin.reflect.KProperty;
import unnamed.QueryResult;
import unnamed.ReflectionHelper;
import unnamed.ReflectiveAccessor;
import kotlin.reflect.KClass;
import kotlin.Unit;
import unnamed.ValuePredicate;
import unnamed.ViewPropertyFactory;
import unnamed.ViewProperty;
import unnamed.ViewUtils;

public final class SizeHistoryFragment2 extends AppFragment {
    /**
     * Index i holds the accessor for the i-th view property in declaration order. The getters pass
     * entry 5 for the chart, 6 for the empty text, 7 for the progress bar and 8 for the mask
     * button, so the array order and those indices must change together.
     */
    public static final KProperty<Object>[] delegatedProperties;
    public static final Companion Companion;
    public static final String TAG;

    /**
     * Stays null until the results observer builds the series, and onViewCreated resets it to
     * null. The menu handler only pushes a new mask into it while it is set.
     */
    public HistorySeries chartAdapter;
    public final ViewModelLazy viewModel;
    public final ViewProperty tvDate;
    public final ViewProperty tvTotalSize;
    public final ViewProperty tvCacheSize;
    public final ViewProperty tvDataSize;
    public final ViewProperty tvCodeSize;
    public final ViewProperty vChart;
    public final ViewProperty tvEmpty;
    public final ViewProperty vProgress;
    public final ViewProperty btnHideProOnlyMask;

    static {
        delegatedProperties = new KProperty[] {new ReflectiveAccessor(SizeHistoryFragment2.class, "m_tvDate", "getM_tvDate()Landroid/widget/TextView;"),
                new ReflectiveAccessor(SizeHistoryFragment2.class, "m_tvTotalSize", "getM_tvTotalSize()Landroid/widget/TextView;"),
                new ReflectiveAccessor(SizeHistoryFragment2.class, "m_tvCacheSize", "getM_tvCacheSize()Landroid/widget/TextView;"),
                new ReflectiveAccessor(SizeHistoryFragment2.class, "m_tvDataSize", "getM_tvDataSize()Landroid/widget/TextView;"),
                new ReflectiveAccessor(SizeHistoryFragment2.class, "m_tvCodeSize", "getM_tvCodeSize()Landroid/widget/TextView;"),
                new ReflectiveAccessor(SizeHistoryFragment2.class, "m_vChart", "getM_vChart()Lcom/lorsaza/gphone/app2sd/SizeHistory/ChartView;"),
                new ReflectiveAccessor(SizeHistoryFragment2.class, "m_tvEmpty", "getM_tvEmpty()Landroid/widget/TextView;"),
                new ReflectiveAccessor(SizeHistoryFragment2.class, "m_vProgress", "getM_vProgress()Landroid/widget/ProgressBar;"),
                new ReflectiveAccessor(SizeHistoryFragment2.class, "m_btnHideProOnlyMask", "getM_btnHideProOnlyMask()Landroid/widget/Button;")};
        Companion = new Companion();
        TAG = SizeHistoryFragment2.class.getName();
    }

    public SizeHistoryFragment2() {
        KClass modelType = ReflectionHelper.getOrCreateKotlinClass(PkgQueryViewModel.class);
        ViewModelStoreProvider storeProvider = new ViewModelStoreProvider(this);
        ViewModelExtrasProvider extrasProvider = new ViewModelExtrasProvider(this);
        ViewModelFactoryProvider factoryProvider = new ViewModelFactoryProvider(this);
        // Store, factory and extras all come from requireActivity(), so the model is scoped to the
        // host activity. The lazy resolves it on the first getViewModel call, which must happen
        // while the fragment is attached because requireActivity throws otherwise.
        this.viewModel = new ViewModelLazy<>(modelType, storeProvider, factoryProvider, extrasProvider);
        this.tvDate = ViewPropertyFactory.bind(R.id.tvDate);
        this.tvTotalSize = ViewPropertyFactory.bind(R.id.tvTotalSize);
        this.tvCacheSize = ViewPropertyFactory.bind(R.id.tvCacheSize);
        this.tvDataSize = ViewPropertyFactory.bind(R.id.tvDataSize);
        this.tvCodeSize = ViewPropertyFactory.bind(R.id.tvCodeSize);
        this.vChart = ViewPropertyFactory.bind(R.id.vChart);
        this.tvEmpty = ViewPropertyFactory.bind(R.id.tvEmpty);
        this.vProgress = ViewPropertyFactory.bind(R.id.vProgress);
        this.btnHideProOnlyMask = ViewPropertyFactory.bind(R.id.btnHideProOnlyMask);
    }

    public final ChartView getChartView() {
        return (ChartView)this.vChart.getValue(this, delegatedProperties[5]);
    }

    public final TextView getTvEmpty() {
        return (TextView)this.tvEmpty.getValue(this, delegatedProperties[6]);
    }

    public final PkgQueryViewModel getViewModel() {
        return (PkgQueryViewModel)this.viewModel.getValue();
    }

    // Clears the flag when the item is currently checked, sets it otherwise.
    public static final void updateSizeFlags(Counter sizeFlag, MenuItem mi, int sizeFlags, int flag) {
        // Example: with flags 9 and the checked doc item (bit 1), 9 & ~1 gives 8; unchecked, 9 | 1
        // stays 9.
        sizeFlag.value = mi.isChecked() ? sizeFlags & ~flag : sizeFlags | flag;
    }

    // Shows the "pro only" mask button only for non-pro users when the highlighted area is taller than the button.
    public static final void updateProOnlyButton(SizeHistoryFragment2 frag) {
        boolean isPro = ((CoreApp)BaseApplication.getInstance()).isPro();
        KProperty<Object>[] properties = delegatedProperties;
        ViewProperty btnProperty = frag.btnHideProOnlyMask;
        int visible = 0;
        boolean show;
        // The button can show only for a non-pro user while the chart is VISIBLE (0), enabled is
        // true and visible is false. Both LiveData values are unboxed here, so they must already
        // hold a value.
        if (!isPro && frag.getChartView().getVisibility() == 0 && frag.getViewModel().enabled.getValue().booleanValue()
                && !frag.getViewModel().visible.getValue().booleanValue()) {
            float highlightWidth = frag.getChartView().getHighlightWidth();
            int height = ((Button)btnProperty.getValue(frag, properties[8])).getHeight();
            // Both sizes must be positive and the highlight width must reach the button height.
            // Width 120 with height 48 shows the button; width 30 hides it, as does an unmeasured
            // button of height 0.
            if (highlightWidth > 0.0F && height > 0 && highlightWidth >= height) {
                show = true;
            } else {
                show = false;
            }
        } else {
            show = false;
        }

        ((Button)btnProperty.getValue(frag, properties[8])).setVisibility(!show ? 4 : visible);
    }

    /**
     * Fills a resource format string with the title text and the size. The size is formatted by
     * FormatUtils.formatFileSize(size, 2, true, false) and combined with <b> and </b> markup, then
     * parsed in legacy HTML mode so the size renders bold.
     */
    public static final Spanned buildTitleHtml(Context context, int titleResId, long size) {
        return HtmlCompat.fromHtml(context.getString(2131886793, context.getString(titleResId),
                FirebaseComponents.appendTwo(new StringBuilder("<b>"), FormatUtils.formatFileSize(size, 2, true, false), "</b>")), HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hasMenu = true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Context context = this.requireContext();
        SharedPreferences prefs = PrefWnd.PrefsFragment.getPrefs(context);
        // Menu bits are doc 1, apk 8, data 16 and sdcard 32. The value 8 (apk only) is both the
        // default when the preference is absent and the fallback when every bit is cleared.
        int defaultFlags = 8;
        int sizeFlags = prefs.getInt("size_hist_size_flags", 8);
        Counter sizeFlag = new Counter();
        int itemId = item.getItemId();
        boolean handled = true;
        if (itemId == R.id.mi_filter_doc) {
            updateSizeFlags(sizeFlag, item, sizeFlags, 1);
        } else if (itemId == R.id.mi_filter_apk) {
            updateSizeFlags(sizeFlag, item, sizeFlags, 8);
        } else if (itemId == R.id.mi_filter_data) {
            updateSizeFlags(sizeFlag, item, sizeFlags, 16);
        } else {
            // Any other item is not a filter, so it returns false before the preference is
            // written.
            if (itemId != R.id.mi_filter_sdcard) {
                return false;
            }
            updateSizeFlags(sizeFlag, item, sizeFlags, 32);
        }

        // Unchecking the last enabled filter would leave no bits, so the mask falls back to apk
        // only. Example: with flags 8, tapping the checked apk item gives 8 & ~8 = 0, which resets
        // to 8. That equals the stored value, so nothing is saved and false is returned.
        if (sizeFlag.value == 0) {
            sizeFlag.value = 8;
        }

        int newFlags = sizeFlag.value;
        if (newFlags != sizeFlags) {
            int flagsToSave = newFlags != 0 ? newFlags : defaultFlags;
            PreferenceUtils.apply(PrefWnd.PrefsFragment.getPrefs(context).edit().putInt("size_hist_size_flags", flagsToSave));
            // With no results delivered yet there is no series. The preference is still saved, and
            // the series created later reads it.
            HistorySeries series = this.chartAdapter;
            if (series != null) {
                series.animating = true;
                series.levelMask = sizeFlag.value;
                this.getChartView().refreshLayout();
                series.startAnimation();
            }

            // Invalidating the menu makes onPrepareOptionsMenu re-read the saved flags and refresh
            // the check marks.
            this.requireActivity().invalidateMenu();
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.size_history, menu);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        Context context = this.requireContext();
        // Check marks come from the saved preference each time, not from the menu's previous
        // state. Titles come from size_filters at indices 0, 1 and 3, while the apk item keeps its
        // inflated title; items missing from the menu are skipped.
        int sizeFlags = PrefWnd.PrefsFragment.getPrefs(context).getInt("size_hist_size_flags", 8);
        MenuItem item = menu.findItem(R.id.mi_filter_apk);
        if (item != null) {
            item.setChecked((sizeFlags & 8) != 0);
        }

        item = menu.findItem(R.id.mi_filter_doc);
        if (item != null) {
            item.setTitle(context.getResources().getStringArray(R.array.size_filters)[0]);
            item.setChecked((sizeFlags & 1) != 0);
        }

        item = menu.findItem(R.id.mi_filter_data);
        if (item != null) {
            item.setTitle(context.getResources().getStringArray(R.array.size_filters)[1]);
            item.setChecked((sizeFlags & 16) != 0);
        }

        item = menu.findItem(R.id.mi_filter_sdcard);
        if (item != null) {
            item.setTitle(context.getResources().getStringArray(R.array.size_filters)[3]);
            item.setChecked((sizeFlags & 32) != 0);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.size_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = this.requireContext();
        // The chart starts INVISIBLE and the empty text GONE until the results observer decides
        // which to show.
        this.getChartView().setVisibility(4);
        this.getTvEmpty().setVisibility(8);

        // The expand views are looked up in rootView and may be absent, hence the null checks.
        View expandTotal = ViewUtils.findView(this.rootView, R.id.tvExpandTotal);
        if (expandTotal != null) {
            expandTotal.setVisibility(8);
        }
        View expandTop = ViewUtils.findView(this.rootView, R.id.tvExpandTop);
        if (expandTop != null) {
            expandTop.setVisibility(8);
        }

        ChartView chart = this.getChartView();
        chart.scrollListener = new HistoryChartListener(this);
        chart.highlightRecent = true;
        float extraTop = DisplayUtil.dpToPx(4);
        chart.extraLeft = 0.0F;
        chart.extraTop = extraTop;
        chart.extraRight = 0.0F;
        chart.extraBottom = 0.0F;
        chart.showCursor = false;
        chart.timeScale = new ChartView.HourTimeScale(chart);
        chart.invalidate();
        // Clears the series and sets the data and view ranges to MAX/MIN sentinels. The window,
        // cursor and touch state go back to zero.
        chart.series.clear();
        chart.dataMin = Long.MAX_VALUE;
        chart.dataMax = Long.MIN_VALUE;
        chart.viewMin = Long.MAX_VALUE;
        chart.viewMax = Long.MIN_VALUE;
        chart.windowEnd = 0L;
        chart.windowStart = 0L;
        chart.cursorTime = 0L;
        chart.touchState = 0;
        // Removes the scroll and layout runnables pending on the shared main handler so none runs
        // against the reset chart.
        MainHandler dispatcher = MainHandler.handler;
        dispatcher.removeCallbacks(chart.scrollNotifier);
        dispatcher.removeCallbacks(chart.layoutRunnable);
        chart.needsLayout = true;
        // The results observer only creates a series while chartAdapter is null, so clearing it
        // gives this view a new one.
        this.chartAdapter = null;
        ((Button)this.btnHideProOnlyMask.getValue(this, delegatedProperties[8])).setOnClickListener(new FragmentClickListener(0, this));
        // Observers bound to the view lifecycle owner stop receiving values when the view is
        // destroyed. The next onViewCreated registers them again.
        LifecycleOwner owner = this.getViewLifecycleOwner();

        LiveData results = this.getViewModel().results;
        final class ResultsCallback extends AbstractLambda implements ValuePredicate {
            public ResultsCallback() {
                super(1);
            }

            @Override
            public final Object test(Object o) {
                QueryResult result = (QueryResult)o;
                SizeHistoryFragment2 frag = SizeHistoryFragment2.this;
                if (frag.chartAdapter == null) {
                    // The series takes the current size_hist_size_flags preference. The cursor
                    // starts at pkgIdState, or at the start of today when that is 0.
                    long cursorTime = ((Number)frag.getViewModel().pkgIdState.getValue()).longValue();
                    int sizeFlags = PrefWnd.PrefsFragment.getPrefs(context).getInt("size_hist_size_flags", 8);
                    frag.chartAdapter = new AppSizeHistorySeries(context, sizeFlags, result);
                    frag.getChartView().addSeries(frag.chartAdapter);
                    frag.getChartView().cursorTime = cursorTime == 0L ? DateFormatter.startOfDay(System.currentTimeMillis()) : cursorTime;
                }

                // An empty result shows the empty text and makes the chart INVISIBLE; any items
                // show the chart and make the empty text GONE.
                if (result.items.size() == 0) {
                    frag.getChartView().setVisibility(4);
                    frag.getTvEmpty().setVisibility(0);
                } else {
                    frag.getChartView().setVisibility(0);
                    frag.getTvEmpty().setVisibility(8);
                }

                QueryResult queryResult = (QueryResult)frag.getViewModel().results.getValue();
                if (queryResult != null) {
                    long minT = queryResult.minTime;
                    long maxT = queryResult.maxTime;
                    Pair minMax;
                    // The range comes from the model's current results, not the delivered
                    // argument. minTime MAX_VALUE with maxTime MIN_VALUE means no data, so no
                    // range check runs.
                    if (minT == Long.MAX_VALUE && maxT == Long.MIN_VALUE) {
                        minMax = null;
                    } else {
                        minMax = new Pair<>(minT, maxT);
                    }

                    if (minMax != null) {
                        long min = ((Number)minMax.getFirst()).longValue();
                        long max = ((Number)minMax.getSecond()).longValue();
                        long cursorT = ((Number)frag.getViewModel().pkgIdState.getValue()).longValue();
                        // A cursor of 0 or outside [min, max] launches CheckChartCursorTimeAction
                        // with max on the main dispatcher in the fragment's lifecycle scope.
                        // Example: with min 1000 and max 5000, cursor 7000 launches it with 5000,
                        // while cursor 3000 launches nothing.
                        if (cursorT == 0L || cursorT < min || cursorT > max) {
                            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(frag);
                            CoroutineContext dispatcherContext = AppDispatchers.main;
                            CheckChartCursorTimeAction action = new CheckChartCursorTimeAction(max, frag, null);
                            StorageUtils2.launchCoroutine(scope, dispatcherContext, action, 2);
                        }
                    }
                }

                // Redraws the chart and recomputes the mask button after every result, since the
                // button depends on the chart's visibility.
                frag.getChartView().invalidate();
                SizeHistoryFragment2.updateProOnlyButton(frag);
                return Unit.INSTANCE;
            }
        }
        ResultsCallback resultsCallback = new ResultsCallback();
        results.observe(owner, new ObserverWrapper(resultsCallback));

        LiveData loading = this.getViewModel().loading;
        final class LoadingCallback extends AbstractLambda implements ValuePredicate {
            public LoadingCallback() {
                super(1);
            }

            @Override
            public final Object test(Object o) {
                Boolean isLoading = (Boolean)o;
                SizeHistoryFragment2 frag = SizeHistoryFragment2.this;
                ((ProgressBar)frag.vProgress.getValue(frag, SizeHistoryFragment2.delegatedProperties[7])).setVisibility(isLoading.booleanValue() ? 0 : 8);
                return Unit.INSTANCE;
            }
        }
        LoadingCallback loadingCallback = new LoadingCallback();
        loading.observe(owner, new ObserverWrapper(loadingCallback));

        LiveData enabled = this.getViewModel().enabled;
        final class EnabledCallback extends AbstractLambda implements ValuePredicate {
            public EnabledCallback() {
                super(1);
            }

            @Override
            public final Object test(Object o) {
                // The delivered value is ignored because updateProOnlyButton reads enabled from
                // the model itself.
                SizeHistoryFragment2.updateProOnlyButton(SizeHistoryFragment2.this);
                return Unit.INSTANCE;
            }
        }
        EnabledCallback enabledCallback = new EnabledCallback();
        enabled.observe(owner, new ObserverWrapper(enabledCallback));

        LiveData visible = this.getViewModel().visible;
        final class VisibleCallback extends AbstractLambda implements ValuePredicate {
            public VisibleCallback() {
                super(1);
            }

            @Override
            public final Object test(Object o) {
                Boolean isVisible = (Boolean)o;
                SizeHistoryFragment2 frag = SizeHistoryFragment2.this;
                ChartView chartView = frag.getChartView();
                // Recent highlighting is on only while visible is false, which is also a condition
                // for the mask button, so the button is recomputed after the redraw.
                chartView.highlightRecent = !isVisible;
                chartView.invalidate();
                SizeHistoryFragment2.updateProOnlyButton(frag);
                return Unit.INSTANCE;
            }
        }
        VisibleCallback visibleCallback = new VisibleCallback();
        visible.observe(owner, new ObserverWrapper(visibleCallback));

        PkgQueryViewModel model = this.getViewModel();
        // The query always asks for the list 0, 1, 32 over the full range Long.MIN_VALUE to
        // Long.MAX_VALUE.
        List list = CommonUtils.listOf(new Integer[]{0, 1, 32});
        MutableLiveData<PkgQueryViewModel.QueryParams> queryParams = model.queryParams;
        PkgQueryViewModel.QueryParams oldParams = queryParams.getValue();
        PkgQueryViewModel.QueryParams newParams = new PkgQueryViewModel.QueryParams(list, Long.MIN_VALUE, Long.MAX_VALUE);
        // Posting only when the params differ means a recreated view does not restart a query the
        // activity-scoped model already holds. Loading is set to true before the params are
        // posted, and postValue delivers them on a later main-thread pass.
        if (!CommonUtils2.objectsEqual(oldParams, newParams)) {
            Boolean isLoading = Boolean.TRUE;
            model.loading.setValueOrDispatch(isLoading, true);
            queryParams.postValue(newParams);
        }
    }

    public static final class Companion {}
}
