/*
 * Draws size history as one line per level bit set in levelMask (1, 2, 4, 8, 16, 32), all sharing
 * a Y axis that starts at zero. setWindow picks an inclusive index range of timestamps,
 * computeStep finds a rounded Y maximum for the values in that range, and setInterval turns it
 * into the pixel scale and grid spacing read by every draw method. Touch down freezes rescaling
 * and touch up animates to the new scale. Subclasses supply the data through mapTime and
 * forEachValue, whose callbacks the collector classes write into LongValue holders.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.ArrayList;
import java.util.Map;

import unnamed.AnimationUpdateListener;
import unnamed.BiFunc;
import unnamed.DisplayUtil;
import unnamed.FormatUtils;
import unnamed.FragmentHelper;
import unnamed.LongValue;
import unnamed.MapBuilders;
import kotlin.Pair;
import unnamed.ThemeHelper;
import kotlin.Unit;

/**
 * Chart series that draws one line per size level over a shared, size-scaled Y axis.
 */
public abstract class HistorySeries extends TimestampSeries {

    /** Bitmask of which series levels to display */
    public int levelMask;

    /** Y-axis scale: pixels per unit of value */
    public float pixelsPerUnit;
    /** Value at the top of the Y axis */
    public long interval;
    /** Grid line spacing in pixels along Y axis */
    public float gridSpacing;
    /** Value step between consecutive Y-axis labels */
    public long step;
    /** Whether animation is in progress */
    public boolean animating;
    /** Duration of grid animation in milliseconds */
    public final int animDuration;

    /** Reusable paint for line series rendering */
    public final Paint linePaint;
    /** Reusable path for building line geometry */
    public final Path path;
    /** Stroke width for line series (px) */
    public final float strokeWidth;
    /** Radius for cursor marker dots (px) */
    public final float dotRadius;
    /** Paint for cursor marker dot */
    public final Paint dotPaint;

    /** Map of series level key -> color int. */
    public final Map<Integer, Integer> levelColors;

    /**
     * The inherited window fields start empty (count 0, offset 0, flags 0), so drawing does
     * nothing until data and setWindow fill them in.
     */
    public HistorySeries(Context context, int chartType) {
        final var resources = context.getApplicationContext().getResources();

        timestamps = new ArrayList<>(0);
        bounds = new Rect();
        count = 0;
        flags = 0;
        offset = 0;
        levelMask = chartType;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        strokeWidth = DisplayUtil.dpToPx(2);
        // The 3dp stroke applies only until drawForeground resets linePaint to strokeWidth (2dp)
        // before drawing.
        float mStroke = DisplayUtil.dpToPx(3);
        dotRadius = DisplayUtil.dpToPx(2);
        animDuration = resources.getInteger(android.R.integer.config_mediumAnimTime);

        var isDark = ThemeHelper.isDarkTheme(context);

        // Every level bit has a colour chosen by dark or light theme. drawSeries and applyQuery
        // look colours up by the same bit values.
        levelColors = MapBuilders.mapOf(
                new Pair<>(1, context.getColor(isDark ? 2131100632 : 2131100633)),
                new Pair<>(2, context.getColor(isDark ? 2131100630 : 2131100631)),
                new Pair<>(4, context.getColor(isDark ? 2131100634 : 2131100635)),
                new Pair<>(8, context.getColor(isDark ? 2131100624 : 2131100625)),
                new Pair<>(16, context.getColor(isDark ? 2131100628 : 2131100629)),
                new Pair<>(32, context.getColor(isDark ? 2131100626 : 2131100627))
        );

        linePaint.setStrokeWidth(mStroke);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        // The dot paint copies the line paint's settings but fills, so cursor markers are solid
        // circles.
        final var mTmpPaint = new Paint(linePaint);
        mTmpPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        dotPaint = new Paint(mTmpPaint);
        final var colors = PrefWnd.isSystemColorsEnabled(context);
        final var night = ThemeHelper.isDarkTheme(context);
        // The dot colour depends on both night mode and the system-colours preference, giving four
        // possible resources.
        final var resColor = night ? colors ? 2131099709 : 2131099707 : colors ? 2131099710 : 2131099708;
        dotPaint.setColor(ContextCompat.getColor(context, resColor));
    }

    /** Maps a chart time to the matching data timestamp. */
    public abstract long mapTime(long time);

    /** Passes the value of each requested level at the given timestamp to the action. */
    public abstract boolean forEachValue(long time, int levels, BiFunc<? super Integer, ? super Long, Unit> action);

    /**
     * Computes the Y-axis maximum: the largest visible value rounded up to a whole
     * label step, but at least 100000.
     */
    public final long computeStep() {
        // With no timestamps, roundInterval(0) returns 2000, (2000-1)/2000*2000 is 0, and so the
        // floor of 100000 is returned.
        if (timestamps == null || timestamps.isEmpty()) {
            final var unit = roundInterval(0);
            final var value = (unit - 1) / unit * unit;
            return value < 100000 ? 100000 : value;
        }
        final var maxValue = new LongValue();
        // offset and flags are the inclusive window bounds set by setWindow, so only visible
        // points, plus one neighbour on each side, affect the scale.
        for (var i = offset; i <= flags; i++) {
            final var timestamp = timestamps.get(i);
            forEachValue(timestamp, levelMask, new MaxCollector(maxValue));
        }

        final var max = maxValue.value;
        final var unit = roundInterval(max);
        // This rounds max up to a whole number of units. For example, max 5,000,000 gives unit
        // 502,000, and 5,501,999/502,000*502,000 = 5,020,000, which is ten label steps.
        var value = (max + unit - 1) / unit * unit;
        if (value < 100000)
            value = 100000;

        return value;
    }

    /**
     * Derives a label step of about a tenth of the given value. The value is rounded up to a
     * multiple of the largest power-of-1000 tier it reaches, and its multiplier is then raised to
     * the next even number. For example, 5,000,000 becomes 500,000, which is 500 thousands, bumped
     * to 502 and returned as 502,000. An input of 0 returns 2000.
     */
    public static long roundInterval(long expectedYValue) {
        expectedYValue /= 10;

        var range = 1000L;
        var major = range * 1000;
        var blob = major * 1000;
        var giga = blob * 1000;

        if (expectedYValue >= giga) {
            expectedYValue = (expectedYValue + giga - 1) / giga * giga;
        } else if (expectedYValue >= blob) {
            expectedYValue = (expectedYValue + blob - 1) / blob * blob;
        } else if (expectedYValue >= major) {
            expectedYValue = (expectedYValue + major - 1) / major * major;
        } else {
            expectedYValue = (expectedYValue + range - 1) / range * range;
        }
        var times = expectedYValue;
        if (times >= giga)
            times /= giga;
        else if (times >= blob)
            times /= blob;
        else if (times >= major)
            times /= major;
        else
            times /= range;
        // next even multiple above the current one
        times = 2L - times % 2L + times;
        // The tier is chosen from the rounded value, which can have moved up a tier. For example,
        // 999,999 rounds to 1,000,000 and then counts in millions.
        if (expectedYValue >= giga)
            expectedYValue = times * giga;
        else if (expectedYValue >= blob)
            expectedYValue = times * blob;
        else if (expectedYValue >= major)
            expectedYValue = times * major;
        else
            expectedYValue = times * range;
        return expectedYValue;
    }

    @Override
    public final void onTouchDown() {
        // Setting the flag stops clearCache and setWindow from rescaling immediately while a
        // finger is down.
        animating = true;
    }

    @Override
    public final void onTouchUp() {
        startAnimation();
    }

    /** Smoothly animates to a newly computed step value using a ValueAnimator. */
    public final void startAnimation() {
        final var oldValue = interval;
        final var newValue = computeStep();
        if (newValue != oldValue) {
            // Both ends are passed in thousands and cast to int, because ValueAnimator.ofInt takes
            // int values.
            final int value1 = (int) (oldValue / 1000);
            final int value2 = (int) (newValue / 1000);

            final var animator = ValueAnimator.ofInt(value1, value2).setDuration(animDuration);
            animator.addUpdateListener(new AnimationUpdateListener(0, this));

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The scale is recomputed at the end instead of reusing newValue, so the final
                    // axis matches whatever window is current then. Clearing the flag lets later
                    // window changes rescale directly again.
                    setInterval(computeStep());
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animator.start();
        } else {
            // If the scale is unchanged there is nothing to animate, so only the flag is cleared.
            animating = false;
        }
    }

    @Override
    public final void clearCache() {
        if (!animating) {
            setInterval(computeStep());
        }
    }

    @Override
    public final void setWindow(long start, long end) {
        // offset becomes the last index whose timestamp is at most start, and flags the first
        // index from offset onward at or after end. For example, with timestamps [10,20,30,40],
        // start 25 and end 35 give offset 1 and flags 3, so lines reach both edges. The scan
        // assumes timestamps ascend.
        if (count != 0) {
            offset = 0;
            for (var i = count - 1; i >= 0; i--) {
                if (timestamps.get(i) <= start) {
                    offset = i;
                    break;
                }
            }

            flags = count - 1;
            for (var i = offset; i < count; i++) {
                if (timestamps.get(i) >= end) {
                    flags = i;
                    break;
                }
            }
        }

        if (!animating) {
            setInterval(computeStep());
        }
    }

    /** Updates interval, gridline spacing, and step from the given interval value. */
    public final void setInterval(long interval) {
        this.interval = interval;
        // interval is at least 100000 when it comes from computeStep, so this division has a
        // non-zero divisor on that path.
        this.pixelsPerUnit = chart.getPlotAreaHeight() / this.interval;
        // The step is derived again from the axis maximum, not from the raw data maximum, so it
        // can differ slightly from the unit used in computeStep.
        this.step = roundInterval(this.interval);
        this.gridSpacing = this.step * pixelsPerUnit;
    }

    @Override
    public final void drawBackground(Canvas canvas) {
        // A zero spacing exists before the first setInterval, and it would also make the loop
        // below never end.
        if (gridSpacing == 0)
            return;

        final var viewLeft = chart.plotLeft;
        final var viewRight = chart.viewWidth - chart.rightMargin;
        final var top = chart.topMargin;
        final var bottom = chart.getPlotBottom();

        var y = bottom;
        // Lines start one spacing above the bottom, so the baseline itself is never drawn here.
        while ((y -= gridSpacing) >= top) {
            canvas.drawLine(viewLeft, y, viewRight, y, chart.highlightPaint);
        }
    }

    @Override
    public final void drawItems(Canvas canvas, float viewLeft, float top, float bottom) {
        if (gridSpacing == 0) {
            return;
        }

        // Ticks are shifted up by half the chart stroke width, while the grid lines in
        // drawBackground are not.
        final var bias = chart.strokeWidth / 2;
        // paint for the axis ticks
        final var paint = chart.axisPaint;
        final var span = chart.tickLength;
        var axisX2 = viewLeft + span;

        var y = bottom;
        while ((y -= gridSpacing) >= top) {
            canvas.drawLine(viewLeft, y - bias, axisX2, y - bias, paint);
        }
    }

    @Override
    public final void applyQuery(ChartView.QueryParams query) {
        final var colors = levelColors;
        // Each colour slot is paired by level with the value slot written below. The listener
        // reads these pairs when it colours its labels.
        query.paddingTop = colors.get(1);
        query.count = colors.get(2);
        query.paddingBottom = colors.get(4);
        query.maxCount = colors.get(8);
        query.paddingLeft = colors.get(16);
        query.paddingRight = colors.get(32);

        // Each holder starts at -1, so any level not in levelMask, or not reported by
        // forEachValue, stays -1 and reads as missing.
        final var topValue = new LongValue();
        topValue.value = -1L;
        final var topValue2 = new LongValue();
        topValue2.value = -1L;
        final var bottomValue = new LongValue();
        bottomValue.value = -1L;
        final var bottomValue2 = new LongValue();
        bottomValue2.value = -1L;
        final var minValue = new LongValue();
        minValue.value = -1L;
        final var maxValue = new LongValue();
        maxValue.value = -1L;

        final var startTime = mapTime(query.startTime);
        // The collector stores levels 1, 2, 4, 8, 16 and 32 in these holders in argument order.
        // So, for example, level 4 ends up in minTime and level 8 in maxTime.
        forEachValue(startTime, levelMask, new LevelValueCollector(topValue, topValue2, bottomValue, bottomValue2, minValue, maxValue));

        query.stepTime = topValue.value;
        query.endTime = topValue2.value;
        query.minTime = bottomValue.value;
        query.maxTime = bottomValue2.value;
        query.unitTime = minValue.value;
        query.spanTime = maxValue.value;
    }

    @Override
    public final void drawForeground(Canvas canvas) {
        if (count == 0) {
            return;
        }

        final var left = chart.plotLeft;
        final var right = chart.viewWidth - chart.rightMargin;
        final var top = chart.topMargin;
        final var bottom = chart.getPlotBottom();

        // clip to plot area so path geometry outside bounds is not drawn
        final var saveCount = canvas.save();
        // The clip is widened by the chart's extra margins so that strokes and cursor dots at the
        // plot edge are not cut off. save and restore keep the clip from leaking into later
        // drawing.
        canvas.clipRect(left - chart.extraLeft, top - chart.extraTop, right + chart.extraRight, bottom + chart.extraBottom);

        final var cursorTime = mapTime(chart.cursorTime);
        linePaint.setStrokeWidth(strokeWidth);

        // Levels are drawn in bit order, so higher bits paint over lower ones where lines overlap.
        if ((levelMask & 1) != 0) {
            drawSeries(canvas, bottom, cursorTime, 1);
        }
        if ((levelMask & 2) != 0) {
            drawSeries(canvas, bottom, cursorTime, 2);
        }
        if ((levelMask & 4) != 0) {
            drawSeries(canvas, bottom, cursorTime, 4);
        }
        if ((levelMask & 8) != 0) {
            drawSeries(canvas, bottom, cursorTime, 8);
        }
        if ((levelMask & 0x10) != 0) {
            drawSeries(canvas, bottom, cursorTime, 16);
        }
        if ((levelMask & 0x20) != 0) {
            drawSeries(canvas, bottom, cursorTime, 32);
        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * Draw a single series onto the shared linePaint, sweeping the path and
     * finding the cursor-position point in the same pass.
     */
    public final void drawSeries(Canvas canvas, float bottom, long cursorTime, int key) {
        final var color = levelColors.get(key);
        // This fallback is used only if a key has no entry in levelColors.
        final var lineColor = color != null ? color : -8355712;

        var first = true;
        var cursorX = Float.NaN;
        var cursorY = Float.NaN;
        for (var i = offset; i <= flags; i++) {
            final var timestamp = timestamps.get(i);
            final var x = chart.timeToX(timestamp);

            final var seriesValue = new LongValue();
            seriesValue.value = -1L;
            // Only the single key bit is requested. The value stays at -1 when that level has no
            // data, and the point is then skipped, so the line bridges straight across gaps.
            forEachValue(timestamp, key, new ValueCollector(seriesValue));
            final var length = seriesValue.value;
            if (length >= 0) {
                final var y = bottom - pixelsPerUnit * length;
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }

                // The dot is placed only on an exact timestamp match, which holds because
                // cursorTime was snapped by mapTime. A cursor time of 0 means no point and draws
                // no dot.
                if (cursorTime == timestamp && cursorTime != 0) {
                    cursorX = x;
                    cursorY = y;
                }
            }
        }

        if (!path.isEmpty()) {
            linePaint.setColor(lineColor);
            canvas.drawPath(path, linePaint);
            // The shared path is rewound after use so that the next level starts empty. A path
            // that is still empty was never drawn.
            path.rewind();
        }

        if (!Float.isNaN(cursorX) && !Float.isNaN(cursorY)) {
            final var paint = dotPaint;
            canvas.drawCircle(cursorX, cursorY, dotRadius, paint);
        }
    }

    /** Updates the cached label bounds from the label paint. */
    public final void updateLabelBounds() {
        final var paint = chart.labelPaint;
        // The sample text has both an ascender and a descender, so the cached bounds span the full
        // label height. This must run before drawOverlay and measureLabel read the bounds.
        paint.getTextBounds("pb", 0, 2, bounds);
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        // This zero-spacing guard has the same loop reason as in drawBackground.
        if (gridSpacing == 0) {
            return;
        }
        // paint for axis labels
        final var paint = chart.labelPaint;
        final var baseLabelFontOffset = bounds.height() / 2f;
        final var span = chart.tickLength;

        var axisX2 = chart.plotLeft + span;
        axisX2 += chart.labelOffset;

        final var top = chart.topMargin;
        final var bottom = chart.getPlotBottom();

        // Y-labels on axis
        final var descent = -(DisplayUtil.dpToPx(2) + paint.descent());
        // first label is one step above the bottom
        var label = step;

        var y = bottom;
        // The strict bound, with 0.1px slack, drops a label that would sit on the top edge. Each
        // label is a whole multiple of step, matching its grid line.
        while ((y -= gridSpacing) > top + 0.1f) {
            var strVal = FormatUtils.formatFileSize(label, 2, true, false);

            canvas.drawText(strVal, axisX2, y + baseLabelFontOffset + descent, paint);

            label += step;
        }
    }

    @Override
    public final void measureLabel(Rect out) {
        // Only the vertical extent is reported; both horizontal edges are 0.
        out.set(0, bounds.top, 0, bounds.bottom);
    }
}
