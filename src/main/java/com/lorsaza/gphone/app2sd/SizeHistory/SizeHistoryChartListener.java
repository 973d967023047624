/*
 * Handles drag and scroll events on the size-history chart: it publishes the selected time to the
 * fragment's view model and refreshes the date label and six size labels for the point under the
 * cursor. Both callbacks end by calling SizeHistoryFragment.updateHideProOnlyButton, so the button
 * is refreshed whether or not labels change. onPositionChanged first hides every size label. It
 * then maps the time through chartAdapter, asks the chart view for that point's query values, and
 * shows only the labels whose value is non-negative. Each label is reached through the fragment's
 * delegated properties, with index 0 for the date and indexes 1 to 6 for the sizes.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.TextView;

import unnamed.AppUsageSeries;
import unnamed.DateFormatter;
import kotlin.reflect.KProperty;

public final class SizeHistoryChartListener implements ChartView.ScrollListener {

    /**
     * The fragment whose view model, chart view, adapter and labels this listener reads and
     * writes.
     */
    public final SizeHistoryFragment fragment;

    public SizeHistoryChartListener(SizeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.lorsaza.gphone.app2sd.SizeHistory.ChartView.ScrollListener
    public final void onDragStarted() {
        // A drag start changes no labels; they change only when a position arrives through
        // onPositionChanged.
        SizeHistoryFragment.updateHideProOnlyButton(fragment);
    }

    @Override // com.lorsaza.gphone.app2sd.SizeHistory.ChartView.ScrollListener
    public final void onPositionChanged(long j) {
        SizeHistoryFragment.Companion companion = SizeHistoryFragment.Companion;
        SizeHistoryFragment sizeHistoryFragment = this.fragment;
        // The start time is published before any UI work, so the view model follows the cursor
        // even when the label refresh below is skipped.
        sizeHistoryFragment.getViewModel().startTime.setValueOrDispatch(Long.valueOf(j), true);
        Context context = sizeHistoryFragment.getAppContext();
        // When the chart's touchState is 1, the whole label refresh is skipped and only the start
        // time and button are updated.
        if (sizeHistoryFragment.getChartView().touchState != 1) {
            // Hide all size labels before filling in the selected point
            KProperty[] kPropertyArr = SizeHistoryFragment.$$delegatedProperties;
            // Only the size labels at indexes 1 to 6 are set to GONE (8). The date label at index
            // 0 is left alone, so it keeps its previous text when no point is found below.
            KProperty kProperty2 = kPropertyArr[1];
            ((TextView) sizeHistoryFragment.tvTotalSize.getValue(sizeHistoryFragment, kProperty2)).setVisibility(8);
            KProperty kProperty3 = kPropertyArr[2];
            ((TextView) sizeHistoryFragment.tvFreeSize.getValue(sizeHistoryFragment, kProperty3)).setVisibility(8);
            KProperty kProperty4 = kPropertyArr[3];
            ((TextView) sizeHistoryFragment.tvUsedSize.getValue(sizeHistoryFragment, kProperty4)).setVisibility(8);
            KProperty kProperty5 = kPropertyArr[4];
            ((TextView) sizeHistoryFragment.tvCacheSize.getValue(sizeHistoryFragment, kProperty5)).setVisibility(8);
            KProperty kProperty6 = kPropertyArr[5];
            ((TextView) sizeHistoryFragment.tvDataSize.getValue(sizeHistoryFragment, kProperty6)).setVisibility(8);
            KProperty kProperty7 = kPropertyArr[6];
            ((TextView) sizeHistoryFragment.tvCodeSize.getValue(sizeHistoryFragment, kProperty7)).setVisibility(8);
            // With no adapter, or when mapTime returns 0, every size label stays hidden after the
            // step above.
            AppUsageSeries appUsageSeries = sizeHistoryFragment.chartAdapter;
            if (appUsageSeries != null) {
                long indexOf = appUsageSeries.mapTime(j);
                if (indexOf != 0) {
                    ChartView.QueryParams buildQuery = sizeHistoryFragment.getChartView().buildQuery(indexOf);
                    // The label text and the 24-hour check both use the query's startTime rather
                    // than the raw position j, so the date shown is that of the resolved point.
                    long j2 = buildQuery.startTime;
                    ((TextView) sizeHistoryFragment.tvDate.getValue(sizeHistoryFragment, kPropertyArr[0])).setText(DateFormatter.formatRelativeDay(context, j2) + ", " + DateUtils.formatDateTime(context, j2, 524289));
                    // Example: with highlightRecent true and the feature locked, a point 30 hours
                    // old fails all three tests, so its sizes stay hidden; a point 2 hours old
                    // passes the last test and is shown.
                    ChartView chartView = sizeHistoryFragment.getChartView();
                    // Sizes are shown unless recent highlighting is on for a locked chart and
                    // the point is older than 86400000 ms (24 hours).
                    if (!chartView.highlightRecent || chartView.isFeatureUnlocked || j2 >= System.currentTimeMillis() - 86400000) {
                        // Each of the six labels follows the same pattern. A query field supplies
                        // the size and another query field supplies the colour: total uses
                        // stepTime and paddingTop, free uses endTime and count, used uses minTime
                        // and paddingBottom, cache uses maxTime and maxCount, data uses unitTime
                        // and paddingLeft, and code uses spanTime and paddingRight.
                        TextView textView = (TextView) sizeHistoryFragment.tvTotalSize.getValue(sizeHistoryFragment, kPropertyArr[1]);
                        long j3 = buildQuery.stepTime;
                        // A negative value leaves the label hidden. Zero still counts as a value
                        // and is shown.
                        if (j3 >= 0) {
                            textView.setText(SizeHistoryFragment.formatSizeHtml(context, 2131886787, j3));
                            textView.setTextColor(buildQuery.paddingTop);
                            textView.setVisibility(0);
                        }
                        TextView textView2 = (TextView) sizeHistoryFragment.tvFreeSize.getValue(sizeHistoryFragment, kPropertyArr[2]);
                        long j4 = buildQuery.endTime;
                        if (j4 >= 0) {
                            textView2.setText(SizeHistoryFragment.formatSizeHtml(context, 2131886397, j4));
                            textView2.setTextColor(buildQuery.count);
                            textView2.setVisibility(0);
                        }
                        TextView textView3 = (TextView) sizeHistoryFragment.tvUsedSize.getValue(sizeHistoryFragment, kPropertyArr[3]);
                        long j5 = buildQuery.minTime;
                        if (j5 >= 0) {
                            textView3.setText(SizeHistoryFragment.formatSizeHtml(context, 2131886805, j5));
                            textView3.setTextColor(buildQuery.paddingBottom);
                            textView3.setVisibility(0);
                        }
                        TextView textView4 = (TextView) sizeHistoryFragment.tvCacheSize.getValue(sizeHistoryFragment, kPropertyArr[4]);
                        long j6 = buildQuery.maxTime;
                        if (j6 >= 0) {
                            textView4.setText(SizeHistoryFragment.formatSizeHtml(context, 2131886318, j6));
                            textView4.setTextColor(buildQuery.maxCount);
                            textView4.setVisibility(0);
                        }
                        TextView textView5 = (TextView) sizeHistoryFragment.tvDataSize.getValue(sizeHistoryFragment, kPropertyArr[5]);
                        long j7 = buildQuery.unitTime;
                        if (j7 >= 0) {
                            textView5.setText(SizeHistoryFragment.formatSizeHtml(context, 2131886362, j7));
                            textView5.setTextColor(buildQuery.paddingLeft);
                            textView5.setVisibility(0);
                        }
                        TextView textView6 = (TextView) sizeHistoryFragment.tvCodeSize.getValue(sizeHistoryFragment, kPropertyArr[6]);
                        long j8 = buildQuery.spanTime;
                        if (j8 >= 0) {
                            textView6.setText(SizeHistoryFragment.formatSizeHtml(context, 2131886338, j8));
                            textView6.setTextColor(buildQuery.paddingRight);
                            textView6.setVisibility(0);
                        }
                    }
                }
            }
        }
        // Runs on every position change, including when touchState is 1 or no point was found.
        SizeHistoryFragment.updateHideProOnlyButton(sizeHistoryFragment);
    }
}
