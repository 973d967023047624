/*
 * Shows the values under the size history chart's cursor while the user drags it. Each new cursor
 * time is stored in the fragment's view model. Unless the chart's touch state is 1, the date label
 * and the four size labels are rebuilt from a ChartView query for the data point nearest the
 * cursor. Both drag start and every position change also refresh the fragment's pro-only button.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import unnamed.DateFormatter;
import kotlin.reflect.KProperty;

/**
 * Holds the fragment it serves; all of its work goes through that fragment's views, view model,
 * chart view and chart adapter.
 */
public final class HistoryChartListener implements ChartView.ScrollListener {
    public final SizeHistoryFragment2 fragment;

    public HistoryChartListener(SizeHistoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDragStarted() {
        SizeHistoryFragment2.updateProOnlyButton(fragment);
    }

    @Override
    public final void onPositionChanged(long time) {
        final var fragment = this.fragment;

        // The time goes to the view model before any label work, so it is recorded even when touch
        // state 1 leaves the labels untouched.
        fragment.getViewModel().pkgIdState.setValueOrDispatch(time, true);
        final Context myCtx = fragment.getContext();
        // When touch state is 1 the labels keep their current text. Otherwise all four size views
        // are hidden first, so a level the query reports as missing (-1) stays hidden afterwards.
        if (fragment.getChartView().touchState != 1) {
            // Each delegated view is resolved with its own descriptor: index 0 belongs to the date
            // view, and 1 to 4 to the total, cache, data and code views.
            final KProperty<Object>[] properties = SizeHistoryFragment2.delegatedProperties;
            final var totalSize = fragment.tvTotalSize;
            ((TextView) totalSize.getValue(fragment, properties[1])).setVisibility(View.GONE);
            final var cacheSize = fragment.tvCacheSize;
            ((TextView) cacheSize.getValue(fragment, properties[2])).setVisibility(View.GONE);
            final var dataSize = fragment.tvDataSize;
            ((TextView) dataSize.getValue(fragment, properties[3])).setVisibility(View.GONE);
            final var codeSize = fragment.tvCodeSize;
            ((TextView) codeSize.getValue(fragment, properties[4])).setVisibility(View.GONE);

            final var chartAdapter = fragment.chartAdapter;
            if (chartAdapter != null) {
                // mapTime snaps the cursor time to a data timestamp. A result of 0 means no point,
                // and then the date keeps its previous text and every size view stays hidden.
                final var batchValue = chartAdapter.mapTime(time);
                if (batchValue != 0) {
                    // The query carries a value and a colour per level, which the series fills in
                    // for the matched timestamp held in startTime.
                    final var param = fragment.getChartView().buildQuery(batchValue);
                    final var movedTime = param.startTime;
                    final var dayInfo = DateFormatter.formatRelativeDay(myCtx, movedTime);
                    // The date label reads as the relative day, a comma, then the abbreviated time
                    // of the matched point rather than the raw cursor time.
                    final var dateStr = DateUtils.formatDateTime(myCtx, movedTime, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
                    ((TextView) fragment.tvDate.getValue(fragment, properties[0])).setText(dayInfo + ", " + dateStr);

                    final var chartView = fragment.getChartView();
                    // sizes are shown unless the point is older than a day while recent highlighting is on and locked
                    final var showSizes = !chartView.highlightRecent
                            || chartView.isFeatureUnlocked
                            || (movedTime >= System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);

                    if (showSizes) {
                        var value = (TextView) totalSize.getValue(fragment, properties[1]);
                        // A negative value marks a level with no data at this point, so its view
                        // stays hidden. The text colour is taken from the same level's colour
                        // slot, so each label matches its line: level 1 pairs with stepTime and
                        // paddingTop.
                        if (param.stepTime >= 0) {
                            value.setText(SizeHistoryFragment2.buildTitleHtml(myCtx, 2131886787, param.stepTime));
                            value.setTextColor(param.paddingTop);
                            value.setVisibility(View.VISIBLE);
                        }
                        value = (TextView) cacheSize.getValue(fragment, properties[2]);
                        // Level 8 is read from maxTime with its colour in maxCount.
                        if (param.maxTime >= 0) {
                            value.setText(SizeHistoryFragment2.buildTitleHtml(myCtx, 2131886318, param.maxTime));
                            value.setTextColor(param.maxCount);
                            value.setVisibility(View.VISIBLE);
                        }
                        value = (TextView) dataSize.getValue(fragment, properties[3]);
                        // Level 16 is read from unitTime with its colour in paddingLeft.
                        if (param.unitTime >= 0) {
                            value.setText(SizeHistoryFragment2.buildTitleHtml(myCtx, 2131886362, param.unitTime));
                            value.setTextColor(param.paddingLeft);
                            value.setVisibility(View.VISIBLE);
                        }
                        value = (TextView) codeSize.getValue(fragment, properties[4]);
                        // Level 32 is read from spanTime with its colour in paddingRight.
                        if (param.spanTime >= 0) {
                            value.setText(SizeHistoryFragment2.buildTitleHtml(myCtx, 2131886338, param.spanTime));
                            value.setTextColor(param.paddingRight);
                            value.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // This runs on every position change, including the touch-state-1 path where the labels
        // were skipped.
        SizeHistoryFragment2.updateProOnlyButton(fragment);
    }
}
