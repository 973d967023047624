/*
 * Shows an app's storage panel: up to three circular usage previews, their used, cache and free
 * sizes, and a total for large caches. show adds one instance per tag. onCreateView restores
 * flags, inflates the layout, caches its views and calls bindStats, and onResume calls bindStats
 * again so the sizes are re-read. updateVisibility switches between the primary and secondary
 * panels unless placeholder mode is on. A status receiver is registered in onCreateView and
 * released in onDestroyView.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.app2sd.widget.circle.PreviewView;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.text.DateFormat;

public final class AppStorageFragment extends BaseDetailFragment {
    /**
     * Argument and saved-state keys, each made of the class name plus a fixed suffix, built in the
     * static block below.
     */
    public static final String ARG_NO_PADDING;
    public static final String ARG_SHOW_PRIMARY;
    public static final String STATE_PLACEHOLDER;
    public static final String STATE_SHOW_DATE;
    public static final String STATE_SHOW_EXTERNAL;
    /**
     * Preview configs for the three panels; secondaryStats and tertiaryStats are null when their
     * panel is hidden, and the size-text code in bindStats checks for that.
     */
    public CircleWidgetConfig primaryStats;
    public CircleWidgetConfig secondaryStats;
    public CircleWidgetConfig tertiaryStats;
    /**
     * Views cached by onCreateView; bindStats and updateVisibility dereference them, so those
     * methods must not run before it.
     */
    public View primaryPanel;
    public TextView totalSizeText;
    public TextView codeSizeText;
    public TextView dataSizeText;
    public TextView cacheSizeText;
    public TextView externalSizeText;
    public View secondaryPanel;
    public View dividerView;
    public View placeholderView;
    /**
     * Restored from saved state in onCreateView, with these initial values as defaults;
     * showPrimary comes from saved state or, failing that, from the arguments.
     */
    public boolean isPlaceholder = false;
    public boolean showPrimary;
    public boolean showDate = true;
    public boolean showExternal = true;
    /**
     * Created on each view creation and cleared in onDestroyView.
     */
    public AppStatusReceiver statusReceiver;

    static {
        final String name = AppStorageFragment.class.getName();
        ARG_NO_PADDING = FirebaseComponents.concat(name, ".rlrp");
        ARG_SHOW_PRIMARY = FirebaseComponents.concat(name, ".lc");
        STATE_PLACEHOLDER = FirebaseComponents.concat(name, ".saso");
        STATE_SHOW_DATE = FirebaseComponents.concat(name, ".slut");
        STATE_SHOW_EXTERNAL = FirebaseComponents.concat(name, ".ssncecm");
    }

    /**
     * Returns the fragment already registered under tag unchanged, in which case noPadding and
     * showPrimary have no effect. Otherwise it builds a new one with those arguments and adds it
     * to the extra container.
     */
    public static AppStorageFragment show(FragmentManager fragmentMgr, Activity act, String tag, boolean noPadding, boolean showPrimary) {
        Fragment frg = fragmentMgr.findFragmentByTag(tag);

        if (null == frg) {
            final AppStorageFragment appStorageFrg = new AppStorageFragment();
            final Bundle args = new Bundle();
            args.putBoolean(ARG_NO_PADDING, noPadding);
            args.putBoolean(ARG_SHOW_PRIMARY, showPrimary);
            appStorageFrg.setArguments(args);
            final FragmentTransaction trans = fragmentMgr.beginTransaction();
            trans.add(R.id.extra, appStorageFrg, tag);

            boolean invalid = false;

            // A null activity counts as valid, so the commit goes ahead.
            if (null != act) {
                if (act instanceof blBaseGgFrgWnd) {
                    invalid = ((blBaseGgFrgWnd) act).IsWndInvalid();
                } else {
                    invalid = blBaseGgFrgWnd.IsWndInvalid(act);
                }
            }

            // When the window is invalid the transaction is never committed, yet the new fragment
            // is still returned, unattached.
            if (!invalid) {
                try {
                    // State loss is allowed, and any exception is reported and swallowed, so
                    // callers never see a failed commit.
                    trans.commitAllowingStateLoss();
                } catch (Throwable t) {
                    BaseApplication.reportError("CommitAllowingStateLoss", t);
                }
            }

            return appStorageFrg;
        }

        return (AppStorageFragment) frg;
    }

    /**
     * Writes the formatted size plus its share of total in whole percent, rounded half up. For
     * example, value 2 and total 3 gives 66.67 + 0.5, which is cast to 67, so the text ends with
     * (67%).
     */
    public static void setSizeText(TextView txtView, long value, long total) {
        final String txt;

        if ((0 <= total) && (0 <= value)) {
            // A zero total or zero value shows the size alone, which also avoids dividing by zero.
            if ((0 == total) || (0 == value)) {
                txt = "" + FormatUtils.formatFileSize(value, 2, true, false);
            } else {
                txt = new StringBuilder().append(FormatUtils.formatFileSize(value, 2, true, false)).append(" (").append((int) (100.f * value / total + 0.5f)).append("%)").toString();
            }
        } else {
            // If either number is negative, the error string is shown instead.
            txt = txtView.getContext().getString(R.string.err_la_name);
        }

        txtView.setText(txt);
    }

    // saves the fragment state
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // showPrimary is saved under its argument key, so onCreateView reads it from saved state
        // in preference to the arguments.
        bundle.putBoolean(ARG_SHOW_PRIMARY, showPrimary);
        bundle.putBoolean(STATE_PLACEHOLDER, isPlaceholder);
        bundle.putBoolean(STATE_SHOW_DATE, showDate);
        bundle.putBoolean(STATE_SHOW_EXTERNAL, showExternal);
    }

    /**
     * Fills the three previews and their size texts from freshly loaded configs. It needs the
     * views cached by onCreateView and ends with updateVisibility.
     */
    public final void bindStats(View parent) {
        final Context ctx = requireContext();

        final String pieTxt = ctx.getString(R.string.opt_app_cache);

        final int darkMode = ThemeHelper.isDarkTheme(ctx) ? 1 : 0;
        // All three configs load with the same arguments and differ only by the style set on each.
        primaryStats = CircleWidgetConfig.load(ctx, 0, darkMode);
        primaryStats.initOptions(ctx);
        // initOptions fills optionLabels, and indexOfValue maps panel ids 0, 1 and 2 to label
        // positions. A negative index hides panels 2 and 3, but primaryIndex is used unchecked, so
        // it must be non-negative.
        final String[] options = primaryStats.optionLabels;

        final int primaryIndex = primaryStats.indexOfValue(ctx, 0);
        final int secondaryIndex = primaryStats.indexOfValue(ctx, 1);
        final int tertiaryIndex = primaryStats.indexOfValue(ctx, 2);

        primaryStats.innerStrokeWidth = 99;
        primaryStats.style = 0;
        primaryStats.innerText = pieTxt;
        primaryStats.refreshUsage(ctx);

        final PreviewView pvPreview = (PreviewView) ViewUtils.findView(parent, R.id.bar_pb);
        pvPreview.setConfig(primaryStats);
        pvPreview.useAuto = false;
        final TextView pvUsageTxt = (TextView) ViewUtils.findView(parent, R.id.txt_pb);
        pvUsageTxt.setText(options[primaryIndex]);

        codeSizeText.setTextColor(primaryStats.clockColor);
        dataSizeText.setTextColor(primaryStats.clockColor);
        cacheSizeText.setTextColor(primaryStats.outlineColor);
        externalSizeText.setTextColor(primaryStats.fillColor);

        // The second panel needs app moving to be supported and a label for id 1. Otherwise its
        // config is set to null, so the size block below hides its texts.
        if (StorageUtils3.canMoveApps() && (0 <= secondaryIndex)) {
            secondaryStats = CircleWidgetConfig.load(ctx, 0, darkMode);
            secondaryStats.innerStrokeWidth = 99;
            secondaryStats.style = 1;
            secondaryStats.innerText = pieTxt;
            secondaryStats.refreshUsage(ctx);
            final PreviewView pvPreview2 = (PreviewView) ViewUtils.findView(parent, R.id.bar_pb2);
            pvPreview2.setConfig(secondaryStats);
            pvPreview2.useAuto = false;
            final TextView pvUsageTxt2 = (TextView) ViewUtils.findView(parent, R.id.txt_pb2);
            pvUsageTxt2.setText(options[secondaryIndex]);
            ViewUtils.findView(parent, R.id.general_pb2).setVisibility(View.VISIBLE);
        } else {
            secondaryStats = null;
            ViewUtils.findView(parent, R.id.general_pb2).setVisibility(View.GONE);
        }

        // The third panel depends only on having a label for id 2.
        if (0 <= tertiaryIndex) {
            tertiaryStats = CircleWidgetConfig.load(ctx, 0, darkMode);
            tertiaryStats.innerStrokeWidth = 99;
            tertiaryStats.style = 2;
            tertiaryStats.innerText = pieTxt;
            tertiaryStats.refreshUsage(ctx);
            final PreviewView pvPreview3 = (PreviewView) ViewUtils.findView(parent, R.id.bar_pb3);
            pvPreview3.setConfig(tertiaryStats);
            pvPreview3.useAuto = false;
            final TextView pvUsageTxt3 = (TextView) ViewUtils.findView(parent, R.id.txt_pb3);
            pvUsageTxt3.setText(options[tertiaryIndex]);
            ViewUtils.findView(parent, R.id.general_pb3).setVisibility(View.VISIBLE);
        } else {
            tertiaryStats = null;
            ViewUtils.findView(parent, R.id.general_pb3).setVisibility(View.GONE);
        }

        // While the cache size task runs, each free-size text shows a calculating message instead
        // of a number.
        final boolean appUsageTaskRunning = CacheSizeTask.isCalcRunning();
        // Each panel's percentages are computed against its own config's total bytes.
        final long sys = primaryStats.totalBytes;
        setSizeText(((TextView) ViewUtils.findView(parent, R.id.total_data)), primaryStats.usedBytes, sys);
        setSizeText(((TextView) ViewUtils.findView(parent, R.id.data_cache)), primaryStats.cacheBytes, sys);
        final TextView appDataFreeSize = (TextView) ViewUtils.findView(parent, R.id.data_free);

        if (appUsageTaskRunning) {
            appDataFreeSize.setText(R.string.br_calculating);
        } else {
            setSizeText(appDataFreeSize, primaryStats.freeBytes, sys);
        }

        final TextView pb2TotalText = (TextView) ViewUtils.findView(parent, R.id.total_data2);
        final TextView pb2CacheText = (TextView) ViewUtils.findView(parent, R.id.data_cache2);
        final TextView pb2FreeText = (TextView) ViewUtils.findView(parent, R.id.data_free2);

        if (null != secondaryStats) {
            final long sd = secondaryStats.totalBytes;
            setSizeText(pb2TotalText, secondaryStats.usedBytes, sd);
            setSizeText(pb2CacheText, secondaryStats.cacheBytes, sd);

            if (appUsageTaskRunning) {
                pb2FreeText.setText(R.string.br_calculating);
            } else {
                setSizeText(pb2FreeText, secondaryStats.freeBytes, sd);
            }

            pb2TotalText.setVisibility(View.VISIBLE);
            pb2CacheText.setVisibility(View.VISIBLE);
            pb2FreeText.setVisibility(View.VISIBLE);
        } else {
            pb2TotalText.setVisibility(View.GONE);
            pb2CacheText.setVisibility(View.GONE);
            pb2FreeText.setVisibility(View.GONE);
        }

        final TextView pb3TotalText = (TextView) ViewUtils.findView(parent, R.id.total_data3);
        final TextView pb3CacheText = (TextView) ViewUtils.findView(parent, R.id.data_cache3);
        final TextView pb3FreeText = (TextView) ViewUtils.findView(parent, R.id.data_free3);

        if (null != tertiaryStats) {
            final long storage = tertiaryStats.totalBytes;
            setSizeText(pb3TotalText, tertiaryStats.usedBytes, storage);
            setSizeText(pb3CacheText, tertiaryStats.cacheBytes, storage);

            if (appUsageTaskRunning) {
                pb3FreeText.setText(R.string.br_calculating);
            } else {
                setSizeText(pb3FreeText, tertiaryStats.freeBytes, storage);
            }

            pb3TotalText.setVisibility(View.VISIBLE);
            pb3CacheText.setVisibility(View.VISIBLE);
            pb3FreeText.setVisibility(View.VISIBLE);
        } else {
            pb3TotalText.setVisibility(View.GONE);
            pb3CacheText.setVisibility(View.GONE);
            pb3FreeText.setVisibility(View.GONE);
        }

        // large cache
        final long largeCacheSize = StorageUtils2.sumValues(LargeCacheCalculator.collectLargeCaches(false));
        final String largeCacheText;

        // A negative sum shows the error string; otherwise only the formatted size is shown, with
        // no percentage.
        if (largeCacheSize < 0) {
            largeCacheText = totalSizeText.getContext().getString(R.string.err_la_name);
        } else {
            final StringBuilder sb = new StringBuilder();
            sb.append(FormatUtils.formatFileSize(largeCacheSize, 2, true, false));
            largeCacheText = sb.toString();
        }

        totalSizeText.setText(largeCacheText);
        // Re-applies the primary or secondary panel choice after each rebind.
        updateVisibility();
    }

    /**
     * The primary and secondary panels are mutually exclusive, chosen by showPrimary. Nothing
     * changes while getView() is null or in placeholder mode, so placeholder-hidden panels stay hidden.
     */
    public final void updateVisibility() {
        if ((null != getView()) && !isPlaceholder) {
            primaryPanel.setVisibility(showPrimary ? View.VISIBLE : View.GONE);
            secondaryPanel.setVisibility(showPrimary ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final void onDestroyView() {
        // Unregisters only if onCreateView registered a receiver, and clearing the field stops a
        // second call from unregistering it again.
        if (null != statusReceiver) {
            BroadcastUtil.unregisterReceiver(requireContext(), statusReceiver);
            statusReceiver = null;
        }

        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        // When getView() is non-null, each call rebinds the stats so the view picks up sizes changed since
        // it was built.
        super.onResume();

        final View view = getView();

        if (null != view) {
            bindStats(view);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each restored flag falls back to its current field value when its key is missing.
        if (null != savedInstanceState) {
            isPlaceholder = savedInstanceState.getBoolean(STATE_PLACEHOLDER, isPlaceholder);
            showDate = savedInstanceState.getBoolean(STATE_SHOW_DATE, showDate);
            showExternal = savedInstanceState.getBoolean(STATE_SHOW_EXTERNAL, showExternal);
        }

        final View view = inflater.inflate(R.layout.app_storage2, container, false);
        primaryPanel = ViewUtils.findView(view, R.id.primary_panel);
        totalSizeText = (TextView) ViewUtils.findView(view, R.id.txt_size_name);
        secondaryPanel = ViewUtils.findView(view, R.id.secondary_panel);
        dividerView = ViewUtils.findView(view, R.id.segment);
        placeholderView = ViewUtils.findView(view, R.id.placebo_txt);
        codeSizeText = (TextView) ViewUtils.findView(view, R.id.size_name1);
        dataSizeText = (TextView) ViewUtils.findView(view, R.id.size_name2);
        cacheSizeText = (TextView) ViewUtils.findView(view, R.id.size_name3);
        externalSizeText = (TextView) ViewUtils.findView(view, R.id.size_name4);

        // Placeholder mode hides both panels and the divider and shows the placeholder text;
        // updateVisibility then leaves them alone.
        if (isPlaceholder) {
            secondaryPanel.setVisibility(View.GONE);
            primaryPanel.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
        }

        // Saved state wins over arguments for showPrimary; with neither, it is false.
        final Bundle args = (null != savedInstanceState) ? savedInstanceState : getArguments();
        showPrimary = (null != args) ? args.getBoolean(ARG_SHOW_PRIMARY, false) : false;

        // padding
        if ((null != getArguments()) && getArguments().getBoolean(ARG_NO_PADDING, false)) {
            // Only the horizontal padding is removed, and top and bottom are kept. This flag is
            // read from the arguments alone, never from saved state.
            view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
        }

        final Context ctx = requireContext();
        // Must follow the view lookups above, since bindStats writes to those fields and sets
        // secondaryStats, which is read next.
        bindStats(view);

        if (showExternal) {
            final boolean emulated = StorageUtils.isExternalStorageEmulated();

            // The external size row is only ever made visible here. It needs secondary stats with
            // positive free bytes on external storage that is not emulated.
            if ((null != secondaryStats) && (secondaryStats.freeBytes > 0) && !emulated) {
                ViewUtils.findView(view, R.id.size_name4_root).setVisibility(View.VISIBLE);
            }
        }

        final TextView infoTxt = (TextView) ViewUtils.findView(view, R.id.storage_stats_redirect);

        if (showDate) {
            final long time = CacheSizeTask.getLastCalcTime(ctx);
            final StringBuilder sb = new StringBuilder(32);
            sb.append(getResources().getString(R.string.info_sys_storage_desc));

            // A last calculation time of zero or less prints three dashes after the description;
            // otherwise it prints a medium date with a short time in the default locale.
            if (0 >= time) {
                sb.append("---");
            } else {
                final DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
                sb.append(df.format(time));
            }

            infoTxt.setText(sb);
        } else {
            infoTxt.setVisibility(View.GONE);
        }

        updateVisibility();

        // Each view creation registers a new receiver; onDestroyView unregisters and clears it.
        statusReceiver = new AppStatusReceiver(this);
        // Listens for the status-updated broadcast action, with this fragment passed to the
        // receiver.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated");
        BroadcastUtil.registerReceiver(requireContext(), statusReceiver, filter);
        return view;
    }
}
