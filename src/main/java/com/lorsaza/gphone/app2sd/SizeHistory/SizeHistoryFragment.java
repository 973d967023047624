/*
 * Shows the device storage-size history as a chart backed by a view model shared with the host
 * activity. Views come from the layout by id through delegates. onViewCreated resets the chart,
 * wires four LiveData observers and posts an unbounded query. ChartDataObserver then builds the
 * chart series once and updates visibility and the cursor whenever entries arrive. The options
 * menu reads and toggles bits of the view model's size flags, persisting the new mask and
 * animating the existing series. A hide button over the chart is shown only when several
 * conditions hold, and each observer rechecks it.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import android.content.Context;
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
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelLazy;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.List;

import unnamed.AbstractFragment;
import unnamed.AbstractLambda;
import unnamed.AppDispatchers;
import unnamed.AppUsageSeries;
import unnamed.BaseApplication;
import unnamed.CommonUtils;
import unnamed.CommonUtils2;
import unnamed.CoreApp;
import unnamed.CoroutineUtils2;
import unnamed.Counter;
import unnamed.DateFormatter;
import unnamed.DisplayUtil;
import unnamed.FirebaseComponents;
import unnamed.FormatUtils;
import unnamed.FragmentClickListener;
import unnamed.MainHandler;
import unnamed.NearestKeyIndex;
import kotlin.Pair;
import unnamed.PreferenceUtils;
import kotlin.reflect.KProperty;
import unnamed.ReflectionHelper;
import unnamed.ReflectiveAccessor;
import unnamed.SizeHistoryViewModel;
import unnamed.StorageUtils2;
import unnamed.SyncChartCursorTimeKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import unnamed.ValuePredicate;
import unnamed.ViewDelegate;

public final class SizeHistoryFragment extends AbstractFragment
{
    /**
     * Each delegate is built from a layout id and read through getValue with the matching
     * $$delegatedProperties entry; the array follows these fields' order, so chartView is index 7,
     * emptyView 8, progressBar 9 and hideProOnlyButton 10.
     */
    public final ViewDelegate tvDate = CoroutineUtils2.createBufferedChannel(R.id.tvDate);
    public final ViewDelegate tvTotalSize = CoroutineUtils2.createBufferedChannel(R.id.tvTotalSize);
    public final ViewDelegate tvFreeSize = CoroutineUtils2.createBufferedChannel(R.id.tvFreeSize);
    public final ViewDelegate tvUsedSize = CoroutineUtils2.createBufferedChannel(R.id.tvUsedSize);
    public final ViewDelegate tvCacheSize = CoroutineUtils2.createBufferedChannel(R.id.tvCacheSize);
    public final ViewDelegate tvDataSize = CoroutineUtils2.createBufferedChannel(R.id.tvDataSize);
    public final ViewDelegate tvCodeSize = CoroutineUtils2.createBufferedChannel(R.id.tvCodeSize);

    public final ViewDelegate chartView = CoroutineUtils2.createBufferedChannel(R.id.vChart);
    public final ViewDelegate emptyView = CoroutineUtils2.createBufferedChannel(R.id.tvEmpty);
    public final ViewDelegate progressBar = CoroutineUtils2.createBufferedChannel(R.id.vProgress);
    public final ViewDelegate hideProOnlyButton = CoroutineUtils2.createBufferedChannel(R.id.btnHideProOnlyMask);

    /**
     * The view model is created on the first getValue using the activity's store, factory and
     * extras, so this fragment and its activity work on the same SizeHistoryViewModel instance.
     */
    public final ViewModelLazy viewModel = new ViewModelLazy<>(
        ReflectionHelper.getOrCreateKotlinClass(SizeHistoryViewModel.class),
        new SizeHistoryFragment$FragmentViewModelStore(this),
        new SizeHistoryFragment$FragmentViewModelFactory(this),
        new SizeHistoryFragment$FragmentViewModelExtras(this)
    );

    /**
     * The series added to the chart. It is null until the first history entries arrive and is
     * reset to null in onViewCreated so each new view gets a fresh series; onOptionsItemSelected
     * uses it to animate mask changes.
     */
    public AppUsageSeries chartAdapter;

    public SizeHistoryFragment() {
        super();
    }
    
    public final ChartView getChartView() {
        return (ChartView) chartView.getValue(this, $$delegatedProperties[7]);
    }

    public final TextView getEmptyView() {
        return (TextView) emptyView.getValue(this, $$delegatedProperties[8]);
    }

    public final SizeHistoryViewModel getViewModel() {
        return (SizeHistoryViewModel) viewModel.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework does not call onCreateOptionsMenu and onPrepareOptionsMenu
        // for this fragment.
        setHasOptionsMenu(true);
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.hist_1, container, false);
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context appContext = getAppContext();
        // The chart starts INVISIBLE, keeping its layout space, and the empty text GONE, until
        // ChartDataObserver learns whether any entries exist.
        getChartView().setVisibility(View.INVISIBLE);
        getEmptyView().setVisibility(View.GONE);
        {
            ChartView chart = getChartView();
            chart.scrollListener = new SizeHistoryChartListener(this);
            chart.highlightRecent = true;
            // Only the top edge gets extra space, from DisplayUtil.dpToPx(4); the other three
            // edges are zero.
            float paddingTop = DisplayUtil.dpToPx(4);
            chart.extraLeft = 0.0f;
            chart.extraTop = paddingTop;
            chart.extraRight = 0.0f;
            chart.extraBottom = 0.0f;
            chart.showCursor = false;
            chart.timeScale = new ChartView.HourTimeScale(chart);
            chart.invalidate();
            // Reset the chart's data ranges and drop its pending callbacks.
            chart.series.clear();
            // Opposite extremes mark an empty range, the same convention ChartDataObserver checks
            // on the index's minKey and maxKey.
            chart.dataMin = Long.MAX_VALUE;
            chart.dataMax = Long.MIN_VALUE;
            chart.viewMin = Long.MAX_VALUE;
            chart.viewMax = Long.MIN_VALUE;
            chart.windowStart = 0L;
            chart.windowEnd = 0L;
            chart.cursorTime = 0L;
            chart.touchState = ChartView.INITIAL_STATE;
            MainHandler queue = MainHandler.handler;
            // Removing the pending scroll and layout runnables keeps callbacks queued for the old
            // data from running after this reset.
            queue.removeCallbacks(chart.scrollNotifier);
            queue.removeCallbacks(chart.layoutRunnable);
            chart.needsLayout = true;
        }
        // Cleared after the chart's series list is emptied, so ChartDataObserver builds and adds a
        // new series for this view instead of reusing one the chart no longer holds.
        chartAdapter = null;
        ((Button) hideProOnlyButton.getValue(this, $$delegatedProperties[10])).setOnClickListener(new FragmentClickListener(1, this));

        // The view lifecycle owner stops these observers when the view is destroyed, so they do
        // not pile up each time the fragment's view is recreated.
        LifecycleOwner owner = getViewLifecycleOwner();
        getViewModel().historyEntries.observe(owner, new SizeHistoryFragment$LiveDataObserver(new ChartDataObserver(appContext)));
        getViewModel().loading.observe(owner, new SizeHistoryFragment$LiveDataObserver(new ProgressObserver()));
        getViewModel().pendingRefresh.observe(owner, new SizeHistoryFragment$LiveDataObserver(new ChartFlagObserver()));
        getViewModel().pendingDelete.observe(owner, new SizeHistoryFragment$LiveDataObserver(new ChartHideObserver()));

        // The query lists the values 0 and 1 and spans Long.MIN_VALUE to Long.MAX_VALUE, so no
        // time bound is applied.
        SizeHistoryViewModel model = getViewModel();
        List list = CommonUtils.listOf(new Integer[]{0, 1});
        MutableLiveData<SizeHistoryViewModel.QueryParams> queryData = model.queryParams;
        SizeHistoryViewModel.QueryParams current = queryData.getValue();
        SizeHistoryViewModel.QueryParams query = new SizeHistoryViewModel.QueryParams(list, Long.MIN_VALUE, Long.MAX_VALUE);
        // Only reload when the query actually changes.
        if (!CommonUtils2.objectsEqual(current, query)) {
            // loading is raised before the query is posted so the progress bar appears while it
            // runs. After recreation the activity-scoped model still holds an equal query, so this
            // branch is skipped and LiveData redelivers the existing entries to the new observers.
            model.loading.setValueOrDispatch(Boolean.TRUE, true);
            queryData.postValue(query);
        }
    }

    /**
     * Handles each new NearestKeyIndex. It creates the series on the first call and switches
     * between the chart and the empty text. It moves the cursor when the saved start time lies
     * outside the data range, then redraws and rechecks the hide button.
     */
    private final class ChartDataObserver extends AbstractLambda implements ValuePredicate {
        private final Context appContext;
        ChartDataObserver(Context appContext) { super(1); this.appContext = appContext; }
        @Override public final Object invoke(Object p) {
            NearestKeyIndex index = (NearestKeyIndex) p;
            if (chartAdapter == null) {
                // The view model's start time; zero means none was saved, so the cursor falls back
                // to DateFormatter.startOfDay of the current time.
                long windowEnd = ((Number) getViewModel().startTime.getValue()).longValue();
                // The series takes the current size flags as its initial level mask, the same
                // value onPrepareOptionsMenu reflects in the check marks.
                chartAdapter = new AppUsageSeries(appContext, getViewModel().getSizeFlags(), index);
                getChartView().addSeries(chartAdapter);
                getChartView().cursorTime = windowEnd == 0L ? DateFormatter.startOfDay(System.currentTimeMillis()) : windowEnd;
            }
            // An index with zero items hides the chart (keeping its layout) and shows the empty
            // text; otherwise the reverse.
            if (index.items.size() != 0) {
                getChartView().setVisibility(View.VISIBLE);
                getEmptyView().setVisibility(View.GONE);
            } else {
                getChartView().setVisibility(View.INVISIBLE);
                getEmptyView().setVisibility(View.VISIBLE);
            }
            // The range is read from historyEntries' current value rather than from p.
            NearestKeyIndex actualIndex = (NearestKeyIndex) getViewModel().historyEntries.getValue();
            if (actualIndex != null) {
                long minTime = actualIndex.minKey;
                long maxTime = actualIndex.maxKey;
                Pair<Long, Long> range;
                // The MAX/MIN pair is the empty-range marker, leaving range null and the cursor
                // untouched; minKey 1000 with maxKey 5000 gives the range (1000, 5000).
                if (minTime == Long.MAX_VALUE && maxTime == Long.MIN_VALUE) {
                    range = null;
                } else {
                    range = new Pair<>(minTime, maxTime);
                }
                if (range != null) {
                    long min = ((Number) range.getFirst()).longValue();
                    long max = ((Number) range.getSecond()).longValue();
                    long candidate = ((Number) getViewModel().startTime.getValue()).longValue();
                    // A start time of zero or outside [min, max] is replaced. With min 1000, max
                    // 5000 and a start of 6000, SyncChartCursorTime runs with 5000, the latest
                    // key; a start of 3000 is kept as is.
                    if (candidate == 0L || candidate < min || candidate > max) {
                        // Launched in the fragment's lifecycle scope on AppDispatchers.main, so
                        // the cursor sync belongs to the fragment rather than to the view model.
                        StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(SizeHistoryFragment.this), AppDispatchers.main, (Function2<Object, Object, Object>) (scope, continuation) -> SyncChartCursorTimeKt.SyncChartCursorTime(SizeHistoryFragment.this, max, (Continuation) continuation), 2);
                    }
                }
            }
            // The redraw and button check run on every update, including the empty case, since
            // visibility may have just changed.
            getChartView().invalidate();
            updateHideProOnlyButton(SizeHistoryFragment.this);
            return Unit.INSTANCE;
        }
    }

    /**
     * Shows the progress bar while loading is true and removes it from layout (GONE) otherwise.
     */
    private final class ProgressObserver extends AbstractLambda implements ValuePredicate {
        ProgressObserver() { super(1); }
        @Override public final Object invoke(Object p) {
            Boolean loading = (Boolean) p;
            ((ProgressBar) progressBar.getValue(SizeHistoryFragment.this, $$delegatedProperties[9])).setVisibility(loading.booleanValue() ? View.VISIBLE : View.GONE);
            return Unit.INSTANCE;
        }
    }

    /**
     * pendingRefresh only affects the hide button; the value passed in is not read because
     * updateHideProOnlyButton reads pendingRefresh itself.
     */
    private final class ChartFlagObserver extends AbstractLambda implements ValuePredicate {
        ChartFlagObserver() { super(1); }
        @Override public final Object invoke(Object p) {
            Boolean pending = (Boolean) p;
            updateHideProOnlyButton(SizeHistoryFragment.this);
            return Unit.INSTANCE;
        }
    }

    /**
     * While pendingDelete is true the chart's recent-data highlight is turned off; the chart is
     * then redrawn and the button rechecked, since pendingDelete also gates it.
     */
    private final class ChartHideObserver extends AbstractLambda implements ValuePredicate {
        ChartHideObserver() { super(1); }
        @Override public final Object invoke(Object p) {
            Boolean pendingDelete = (Boolean) p;
            ChartView chart = getChartView();
            chart.highlightRecent = !pendingDelete.booleanValue();
            chart.invalidate();
            updateHideProOnlyButton(SizeHistoryFragment.this);
            return Unit.INSTANCE;
        }
    }
    
    /**
     * Syncs each item's check mark with one bit of the size flags: data 1, level3 2, level4 4,
     * level5 8, obb 16, misc 32. Flags 10 (8 plus 2) check level3 and level5 only. Items absent
     * from the menu are skipped.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        Context appContext = getAppContext();
        int sizeFlags = getViewModel().getSizeFlags();
        MenuItem menuLevel3 = menu.findItem(R.id.mi_show_level3);
        if (menuLevel3 != null) {
            menuLevel3.setChecked((sizeFlags & 2) != 0);
        }
        MenuItem menuLevel4 = menu.findItem(R.id.mi_show_level4);
        if (menuLevel4 != null) {
            menuLevel4.setChecked((sizeFlags & 4) != 0);
        }
        MenuItem menuLevel5 = menu.findItem(R.id.mi_show_level5);
        if (menuLevel5 != null) {
            menuLevel5.setChecked((sizeFlags & 8) != 0);
        }
        MenuItem menuData = menu.findItem(R.id.mi_show_data);
        if (menuData != null) {
            // Three items take their titles from history_span_values entries 0, 1 and 3 at the
            // time the menu is prepared.
            menuData.setTitle(appContext.getResources().getStringArray(R.array.history_span_values)[0]);
            menuData.setChecked((sizeFlags & 1) != 0);
        }
        MenuItem menuObb = menu.findItem(R.id.mi_show_obb);
        if (menuObb != null) {
            menuObb.setTitle(appContext.getResources().getStringArray(R.array.history_span_values)[1]);
            menuObb.setChecked((sizeFlags & 16) != 0);
        }
        MenuItem menuMisc = menu.findItem(R.id.mi_show_misc);
        if (menuMisc != null) {
            menuMisc.setTitle(appContext.getResources().getStringArray(R.array.history_span_values)[3]);
            menuMisc.setChecked((sizeFlags & 32) != 0);
        }
    }
    
    /**
     * Toggles the bit for the chosen item while keeping at least one category. It then stores and
     * publishes the new mask and animates the existing series toward it. It returns false for
     * other items, or when the mask is unchanged, leaving those to other handlers.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int sizeFlags = getViewModel().getSizeFlags();
        // The counter receives the new mask from updateSizeFlag.
        Counter counter = new Counter();
        if (item.getItemId() == R.id.mi_show_data) {
            // With flags 9 and data checked, the mask becomes 9 with bit 1 cleared, which is 8.
            updateSizeFlag(counter, item, sizeFlags, 1);
        } else if (item.getItemId() == R.id.mi_show_level3) {
            updateSizeFlag(counter, item, sizeFlags, 2);
        } else if (item.getItemId() == R.id.mi_show_level4) {
            updateSizeFlag(counter, item, sizeFlags, 4);
        } else if (item.getItemId() == R.id.mi_show_level5) {
            updateSizeFlag(counter, item, sizeFlags, 8);
        } else if (item.getItemId() == R.id.mi_show_obb) {
            updateSizeFlag(counter, item, sizeFlags, 16);
        } else if (item.getItemId() == R.id.mi_show_misc) {
            updateSizeFlag(counter, item, sizeFlags, 32);
        } else {
            return false;
        }
        // At least one size category stays selected.
        if (counter.value == 0) {
            // Unchecking level5 when flags are 8 gives 0, which becomes 8 again; that equals
            // sizeFlags, so the next check returns false and nothing changes.
            counter.value = 8;
        }
        // An unchanged mask means no save, no animation and no menu refresh.
        if (counter.value == sizeFlags) {
            return false;
        }
        {
            SizeHistoryViewModel model = getViewModel();
            int newFlags = counter.value;
            CoreApp app = model.store;
            // The mask is written under the key size_hist_size_flags before sizeFlags is updated,
            // so a later session starts from the same selection.
            PreferenceUtils.apply(PrefWnd.PrefsFragment.getPrefs(app).edit().putInt("size_hist_size_flags", newFlags != 0 ? newFlags : 8));
            model.sizeFlags.setValueOrDispatch(Integer.valueOf(newFlags), true);
        }
        {
            AppUsageSeries series = chartAdapter;
            if (series != null) {
                // The series gets the new mask directly and animates toward it after the chart
                // recomputes its size from its current width and height. This step is skipped
                // before any entries arrive, because the series is still null then.
                series.animating = true;
                series.levelMask = counter.value;
                ChartView chart = getChartView();
                chart.updateSize(chart.getWidth(), true, chart.getHeight());
                series.startAnimation();
            }
        }
        // Rebuilds the menu so onPrepareOptionsMenu reapplies the check marks from the new mask.
        requireActivity().invalidateMenu();
        return true;
    }
    
    /**
     * Shows the button only for non-pro users while the chart is visible, pendingRefresh is true
     * and pendingDelete is false, and only if the chart's highlight width is positive and at least
     * the button's height. Width 120 with height 48 shows it; width 40 hides it; height 0 before
     * layout hides it. Hiding uses INVISIBLE, which keeps its space.
     */
    public static final void updateHideProOnlyButton(SizeHistoryFragment receiver) {
        int i = 0;
        if (!((CoreApp) BaseApplication.getInstance()).isPro() && receiver.getChartView().getVisibility() == View.VISIBLE && ((Boolean) receiver.getViewModel().pendingRefresh.getValue()).booleanValue() && !((Boolean) receiver.getViewModel().pendingDelete.getValue()).booleanValue()) {
            float highlightWidth = receiver.getChartView().getHighlightWidth();
            int height = ((Button) receiver.hideProOnlyButton.getValue(receiver, $$delegatedProperties[10])).getHeight();
            i = (highlightWidth > 0.0f && height > 0 && highlightWidth >= ((float) height)) ? 1 : 0;
        }
        ((Button) receiver.hideProOnlyButton.getValue(receiver, $$delegatedProperties[10])).setVisibility(i != 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The item's check mark is the state shown before the click: checked clears the bit, unchecked
     * sets it. With flags 3 and bit 2 checked the result is 1; with flags 1 and bit 2 unchecked it
     * is 3.
     */
    public static final void updateSizeFlag(Counter counter, MenuItem item, int flag, int bit) {
        counter.value = item.isChecked() ? ~bit & flag : flag | bit;
    }

    /**
     * Formats the size with FormatUtils.formatFileSize, wraps it in bold tags and inserts it with
     * the label string into history_cur_size_fmt. The result is parsed as legacy-mode HTML, so
     * only the size appears bold.
     */
    public static final Spanned formatSizeHtml(Context context, int id, long size) {
        String formatted = FormatUtils.formatFileSize(size, 2, true, false);
        return HtmlCompat.fromHtml(context.getString(R.string.history_cur_size_fmt, context.getString(id),
                FirebaseComponents.appendTwo(new StringBuilder("<b>"), formatted, "</b>")), HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The items inflated here are the ones onPrepareOptionsMenu and onOptionsItemSelected look
        // up by id.
        inflater.inflate(R.menu.info_history, menu);
    }

    public static final class Companion {
    }

    /**
     * Each entry names a property and its getter signature, including the view type it returns,
     * such as ChartView for m_vChart and Button for m_btnHideProOnlyMask.
     */
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[] {
        new ReflectiveAccessor(SizeHistoryFragment.class, "m_tvDate", "getM_tvDate()Landroid/widget/TextView;"),
        new ReflectiveAccessor(SizeHistoryFragment.class, "m_tvTotalSize", "getM_tvTotalSize()Landroid/widget/TextView;"),
        new ReflectiveAccessor(SizeHistoryFragment.class, "m_tvFreeSize", "getM_tvFreeSize()Landroid/widget/TextView;"),
        new ReflectiveAccessor(SizeHistoryFragment.class, "m_tvUsedSize", "getM_tvUsedSize()Landroid/widget/TextView;"),
        new ReflectiveAccessor(SizeHistoryFragment.class, "m_tvCacheSize", "getM_tvCacheSize()Landroid/widget/TextView;"),
        new ReflectiveAccessor(SizeHistoryFragment.class, "m_tvDataSize", "getM_tvDataSize()Landroid/widget/TextView;"),
        new ReflectiveAccessor(SizeHistoryFragment.class, "m_tvCodeSize", "getM_tvCodeSize()Landroid/widget/TextView;"),
        new ReflectiveAccessor(SizeHistoryFragment.class, "m_vChart", "getM_vChart()Lcom/lorsaza/gphone/app2sd/SizeHistory/ChartView;"),
        new ReflectiveAccessor(SizeHistoryFragment.class, "m_tvEmpty", "getM_tvEmpty()Landroid/widget/TextView;"),
        new ReflectiveAccessor(SizeHistoryFragment.class, "m_vProgress", "getM_vProgress()Landroid/widget/ProgressBar;"),
        new ReflectiveAccessor(SizeHistoryFragment.class, "m_btnHideProOnlyMask", "getM_btnHideProOnlyMask()Landroid/widget/Button;")
    };
    public static final SizeHistoryFragment.Companion Companion = new SizeHistoryFragment.Companion();
    /**
     * DeviceSizeHistoryWnd uses this tag to find an existing instance before adding one; it is the
     * class's fully qualified name.
     */
    public static final String TAG = SizeHistoryFragment.class.getName();
}
