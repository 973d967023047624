/*
 * Draws a horizontally scrollable time chart with one hour per 32dp, where each attached
 * ChartSeries paints layers and reports its time bounds. addSeries recomputes margins and
 * schedules a layout, and onLayout/updateSize then collect the series bounds, pad them and call
 * scrollTo to place the visible window. Every scroll, whether from drag, tap or layout, goes
 * through scrollTo, which clamps the window, moves the cursor, pushes the window to the series and
 * debounces a position callback. onDraw reads the shared window and margin fields to place the
 * series layers, cursor, hourly ticks and labels, edge glows and an optional shaded range.
 */
package com.lorsaza.gphone.app2sd.SizeHistory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EdgeEffect;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AppUsageSeries;
import unnamed.BaseApplication;
import unnamed.CoreApp;
import unnamed.DateFormatter;
import unnamed.Dispatcher2;
import unnamed.DisplayUtil;
import unnamed.MainHandler;
import unnamed.SimpleRunnable;
import unnamed.ThemeHelper;

public class ChartView extends View {
	// -- Constants & Config --
	public static final int INITIAL_STATE = 0;
	/**
	 * Set on ACTION_DOWN and cleared on UP/CANCEL; MOVE events are only handled while it is set.
	 */
	private static final int TOUCH_STATE_DRAGGING = 1;
	/**
	 * One day in milliseconds; times older than now minus this are shaded when highlightRecent is
	 * on and the feature is locked.
	 */
	private static final long HIGHLIGHT_DURATION = 86400000L;
	/**
	 * Delay in ms before scrollNotifier reports the cursor; each cursor change restarts it, so the
	 * listener fires once the cursor has rested for 300 ms.
	 */
	private static final long SHOW_MARKER_DELAY = 300;

	// When set, the cursor stays in the middle of the visible window;
	// otherwise it sits 12dp before the window end
	public final boolean centerSelection = true;

	// -- Data & Series --
	public final ArrayList<ChartSeries> series = new ArrayList<>(2);
	public interface ScrollListener {
		void onDragStarted();
		void onPositionChanged(long timestamp);
	}
	public ScrollListener scrollListener;
	public boolean showCursor = true;
	/**
	 * Extra space in pixels added to the computed margins by updateMargins; changes only apply
	 * after updateMargins runs again.
	 */
	public float extraLeft = 0, extraRight = 0, extraBottom = 0, extraTop = 0;

	// -- View State --
	public boolean isFeatureUnlocked;
	/**
	 * Enables the shaded range in onDraw and a non-zero result from getHighlightWidth.
	 */
	public boolean highlightRecent;
	public boolean isTap;
	public boolean needsLayout;
	public int touchState;
	/**
	 * Size last accepted by updateSize; both stay 0 until a non-zero layout arrives, which keeps
	 * isReady false.
	 */
	public int viewWidth, viewHeight;

	// -- Domain Values (Time/Data) --
	public long dataMin, dataMax, viewMin, viewMax;
	/**
	 * Visible range in ms, windowEnd = windowStart + content width in ms, and cursorTime is the
	 * time under the cursor line; all three are only updated in scrollTo.
	 */
	public long windowStart, windowEnd, cursorTime;
	public HourTimeScale timeScale;

	// -- Layout & Geometry --
	public final float strokeWidth, labelOffset, labelAreaHeight;
	public float plotLeft, rightMargin, topMargin, bottomMargin;
	public boolean drawLeftBorder, drawRightBorder;

	// -- Interaction & Physics --
	public float dragDelta, lastTouchX, downOffset, downX;
	public final int touchSlop;
	public final EdgeEffect leftEdgeEffect, rightEdgeEffect;

	// -- Rendering --
	public final Paint axisPaint, gridPaint, labelPaint, subLabelPaint, cursorPaint, highlightPaint;
	public final float tickLength;

	// Text drawn over the shaded range
	public final TextPaint textPaint;
	public final String emptyText;
	public StaticLayout titleLayout;
	public final Rect textBounds;

	// -- Async --
	public final SimpleRunnable scrollNotifier = new SimpleRunnable() {
		// Skips the callback if the view has been detached since the post.
		public void execute() {
			if (getWindowToken() != null && scrollListener != null)
				scrollListener.onPositionChanged(cursorTime);
		}
	}, layoutRunnable = new SimpleRunnable() {
		public void execute() {
			if (getWindowToken() != null) requestLayout();
		}
	};

	/**
	 * Edit mode (the layout preview) initialises density itself and skips the preference and
	 * application lookups below.
	 */
	public ChartView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (this.isInEditMode()) {
			DisplayUtil.initDensity(context);
		}

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		leftEdgeEffect = new EdgeEffect(context);
		rightEdgeEffect = new EdgeEffect(context);
		strokeWidth = DisplayUtil.dpToPx(2);
		labelOffset = DisplayUtil.dpToPx(2);
		tickLength = DisplayUtil.dpToPx(4);
		labelAreaHeight = tickLength * 1.6f;

		axisPaint = new Paint();
		axisPaint.setColor(ContextCompat.getColor(context, ThemeHelper.isDarkTheme(context) ? R.color.chart_axis_dark : R.color.chart_axis_light));
		axisPaint.setStyle(Paint.Style.STROKE);
		axisPaint.setStrokeWidth(strokeWidth);

		// Grid
		gridPaint = new Paint(axisPaint);
		if (!this.isInEditMode()) {
			// Reset the color of the grid lines
			final boolean sysColors = PrefWnd.isSystemColorsEnabled(context);
			final int colorId;
			if (ThemeHelper.isDarkTheme(context)) {
				colorId = sysColors ? R.color.chart_grid_sys_dark : R.color.chart_grid;
			} else {
				colorId = sysColors ? R.color.chart_grid_sys_light : R.color.chart_grid_light;
			}
			gridPaint.setColor(ContextCompat.getColor(context, colorId));
		}

		// Labels
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(ContextCompat.getColor(context, ThemeHelper.isDarkTheme(context) ? R.color.chart_label_dark : R.color.chart_label_light));
		final float density = DisplayUtil.density;
		// Gives 9dp text, for example 18px at density 2.
		labelPaint.setTextSize(density != 1.0f ? 9 * density : 9);
		subLabelPaint = new Paint(labelPaint);
		if (!this.isInEditMode()) {
			// Reset the color of the sub-labels
			final boolean sysColors = PrefWnd.isSystemColorsEnabled(context);
			final int colorId;
			if (ThemeHelper.isDarkTheme(context)) {
				colorId = sysColors ? R.color.chart_sublabel_sys_dark : R.color.chart_sublabel_dark;
			} else {
				colorId = sysColors ? R.color.chart_sublabel_sys_light : R.color.chart_sublabel_light;
			}
			subLabelPaint.setColor(ContextCompat.getColor(context, colorId));
		}

		timeScale = new HourTimeScale(this);

		highlightPaint = new Paint();
		highlightPaint.setColor(ContextCompat.getColor(context, ThemeHelper.isDarkTheme(context) ? R.color.night_highlight : R.color.chart_highlight));
		highlightPaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setStrokeWidth(DisplayUtil.dpToPx(1));

		cursorPaint = new Paint();
		cursorPaint.setColor(ContextCompat.getColor(context, ThemeHelper.isDarkTheme(context) ? R.color.night_cursor : R.color.chart_cursor));
		cursorPaint.setStyle(Paint.Style.STROKE);
		cursorPaint.setStrokeWidth(DisplayUtil.dpToPx(2));

		// Initial empty state
		dataMin = Long.MAX_VALUE;
		dataMax = Long.MIN_VALUE;
		viewMin = Long.MAX_VALUE;
		viewMax = Long.MIN_VALUE;
		windowStart = windowEnd = cursorTime = 0;
		touchState = INITIAL_STATE;

		final MainHandler handler = Dispatcher2.mainHandler;
		// Drops any pending posts from the shared main handler for these runnables.
		handler.removeCallbacks(scrollNotifier);
		handler.removeCallbacks(layoutRunnable);

		viewWidth = viewHeight = 0;
		updateMargins();

		if (!this.isInEditMode()) {
			isFeatureUnlocked = ((CoreApp) BaseApplication.getInstance()).isPro();
		}

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(DisplayUtil.dpToPx(18));
		textPaint.setColor(Color.WHITE);
		textPaint.setShadowLayer(DisplayUtil.dpToPx(2), DisplayUtil.dpToPx(1), DisplayUtil.dpToPx(1), Color.BLACK);
		emptyText = context.getString(R.string.advanced_feature_restricted);
		textBounds = new Rect();
		// textBounds is measured once here; its height offsets the vertical restriction text in
		// onDraw.
		textPaint.getTextBounds(emptyText, 0, emptyText.length(), textBounds);
	}

	@Override
	public final void onDetachedFromWindow() {
		// Pending callbacks would otherwise run after the view is gone.
		final MainHandler handler = Dispatcher2.mainHandler;
		handler.removeCallbacks(scrollNotifier);
		handler.removeCallbacks(layoutRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		// Nothing is drawn until both the view and the plot area have a non-zero size, which also
		// keeps timeToX and the edge glow sizes meaningful.
		if (getWidth() == 0 || getHeight() == 0 || getContentWidth() == 0 || getPlotAreaHeight() == 0) return;

		// 1. Background layers
		for (final ChartSeries s : series)
			s.drawBackground(canvas);

		// 2. Foreground layers
		for (final ChartSeries s : series)
			s.drawForeground(canvas);

		// 3. Cursor
		if (showCursor) {
			final float cx = timeToX(cursorTime);
			// The cursor spans the plot area from the top margin to the plot bottom.
			canvas.drawLine(cx, topMargin, cx, getPlotBottom(), cursorPaint);
		}

		// 4. Borders & axis
		final float half = strokeWidth / 2f;
		final float borderLeft = plotLeft - (drawRightBorder ? half : 0);
		final float borderRight = getWidth() - rightMargin + (drawRightBorder ? half : 0);
		final float borderTop = topMargin, borderBottom = getHeight() - bottomMargin + half;

		for (final ChartSeries s : series)
			s.drawItems(canvas, borderLeft, borderTop, borderBottom);

		// A. Ticks (hourly)
		if (bottomMargin >= strokeWidth) {
			// Midnight of the window start day, moved forward one span (one hour) if it lies
			// before windowStart.
			long startOfDay = DateFormatter.startOfDay(windowStart);
			if (startOfDay < windowStart) startOfDay += timeScale.span;
			Calendar c = DateFormatter.getCalendar();
			c.setTimeInMillis(startOfDay);

			final TimeScale s = timeScale;
			float maxGridX = timeToX(startOfDay);
			final float startY = getPlotBottom();
			final long end = windowEnd, firstTime = viewMin, lastTime = viewMax;
			final float mainTickHeight = labelAreaHeight;

			final ChartView chart = s.chart;
			final Paint tickPaint = chart.axisPaint;

			// Ticks are walked hour by hour from midnight of the later of that time and viewMin; a
			// tick is drawn only at or after viewMin, and the walk stops at windowEnd or one span
			// past viewMax.
			long next = DateFormatter.startOfDay(Math.max(startOfDay, firstTime));
			c.setTimeInMillis(next);
			for (; next <= s.span + lastTime; next = c.getTimeInMillis()) {
				if (next >= firstTime) {
					final float x = chart.timeToX(next);
					// 1-hour grid, taller tick every 4 hours
					final float tickHeight = (c.get(Calendar.HOUR_OF_DAY) % 4 == 0) ? mainTickHeight : chart.tickLength;
					canvas.drawLine(x, startY, x, startY + tickHeight, tickPaint);
				}

				if (next >= end) break;

				// 1-hour step
				c.add(Calendar.HOUR_OF_DAY, 1);
			}
		}

		// Draw axis lines
		canvas.drawLine(borderLeft - half, borderBottom, borderRight, borderBottom, axisPaint);
		if (drawLeftBorder) canvas.drawLine(borderLeft, borderTop, borderLeft, borderBottom, axisPaint);
		if (drawRightBorder) canvas.drawLine(borderRight, borderTop, borderRight, borderBottom, axisPaint);

		// 5. Labels
		if (bottomMargin >= strokeWidth) {
			// A. Time labels
			labelPaint.setTextAlign(Paint.Align.CENTER);
			subLabelPaint.setTextAlign(Paint.Align.CENTER);

			// Text baseline inside the label strip at the bottom of the view.
			final float y = getHeight() - labelAreaHeight + labelOffset;
			long startOfDay = DateFormatter.startOfDay(windowStart);
			if (startOfDay < windowStart) startOfDay += timeScale.span;
			float maxGridX = timeToX(startOfDay);
			Calendar c = DateFormatter.getCalendar();
			c.setTimeInMillis(startOfDay);

			final SizedTimeScale scale = timeScale;
			final long end = windowEnd, firstTime = viewMin, lastTime = viewMax;
			final Paint timePaint = scale.chart.labelPaint;
			long next = DateFormatter.startOfDay(Math.max(startOfDay, firstTime));
			c.setTimeInMillis(next);

			// Same hourly walk as the ticks, but it stops one span past windowEnd instead of at
			// windowEnd, so one extra label past the window end is also drawn.
			for (; next <= scale.span + lastTime; next = c.getTimeInMillis()) {
				if (next >= firstTime) {
					final float x = scale.chart.timeToX(next);
					// Hour labels; in compact mode only every 4 hours
					if (!scale.compact || (c.get(Calendar.HOUR_OF_DAY) % 4 == 0)) {
						canvas.drawText(DateUtils.formatDateTime(scale.chart.getContext(), c.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL), x, y, timePaint);
					}
				}
				if (next >= scale.span + end) break;

				// 1-hour step
				c.add(Calendar.HOUR_OF_DAY, 1);
			}

			// B. Overlays (left aligned)
			labelPaint.setTextAlign(Paint.Align.LEFT);
			for (final ChartSeries s : series)
				s.drawOverlay(canvas);

			// Leaves labelPaint right-aligned after the overlays.
			labelPaint.setTextAlign(Paint.Align.RIGHT);
		}

		// -- Edge Effects --
		boolean invalidate = false;
		if (!leftEdgeEffect.isFinished()) {
			int restoreCount = canvas.save();
			final float width = getContentWidth(), height = getPlotAreaHeight();
			// EdgeEffect draws its glow along the top edge of its box, so the canvas is rotated
			// 270 degrees and moved to plotLeft so that edge lies along the plot's left side;
			// width and height are swapped in setSize for the rotated frame.
			canvas.rotate(270);
			canvas.translate(-height - topMargin, plotLeft);
			leftEdgeEffect.setSize((int) height, (int) width);
			if (leftEdgeEffect.draw(canvas)) invalidate = true;
			canvas.restoreToCount(restoreCount);
		}
		if (!rightEdgeEffect.isFinished()) {
			int restoreCount = canvas.save();
			final float width = getContentWidth(), height = getPlotAreaHeight();
			// Mirror of the left case: rotated 90 degrees and shifted by content width plus
			// plotLeft so the glow sits on the right side of the plot.
			canvas.rotate(90);
			canvas.translate(topMargin, -width - plotLeft);
			rightEdgeEffect.setSize((int) height, (int) width);
			if (rightEdgeEffect.draw(canvas)) invalidate = true;
			canvas.restoreToCount(restoreCount);
		}
		// Keeps redrawing each frame until both glows report they are finished.
		if (invalidate) ViewCompat.postInvalidateOnAnimation(this);

		// Shade the range older than one day when the advanced feature is not available
		if (highlightRecent && !isFeatureUnlocked) {
			long endTime = System.currentTimeMillis() - HIGHLIGHT_DURATION;
			// Shaded range runs from max(dataMin, windowStart) to min(now minus one day,
			// windowEnd) and is skipped when that is empty.
			long startTime = dataMin;
			if (startTime < windowStart) startTime = windowStart;
			if (endTime > windowEnd) endTime = windowEnd;

			if (startTime < endTime) {
				float top = topMargin;
				float bottom = getPlotBottom();
				float startX = timeToX(startTime);
				float endX = timeToX(endTime);

				int sa = canvas.save();
				canvas.clipRect(startX, top, endX, bottom);
				// Translucent black laid over the clipped range only.
				canvas.drawColor(0xC0000000);
				if (titleLayout != null) {
					// Rotate 90 deg clock-wise around the top right corner so the text runs vertically
					final float width = getWidth();
					canvas.translate(width, 0);
					canvas.rotate(90);
					// After the rotation y runs leftwards across the view, so this offset places
					// the text layout horizontally in the rotated frame from endX, the right
					// margin and the text height.
					float y = (viewWidth - rightMargin - endX + width) / 2.0f - textBounds.height();
					canvas.translate(0, y);
					titleLayout.draw(canvas);
				}
				canvas.restoreToCount(sa);
			}
		}
	}

	@Override
	public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Without series there are no bounds yet; needsLayout makes the layout that follows
		// addSeries run updateSize.
		if (series.size() == 0) {
			needsLayout = true;
			return;
		}

		if (changed || needsLayout) {
			// needsLayout is passed as the force flag so a pending series change is applied even
			// if the size is unchanged.
			updateSize(right - left, needsLayout, bottom - top);
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final boolean onTouchEvent(final MotionEvent event) {
		// Multi-touch gestures are left to the default View handling.
		if (event.getPointerCount() != 1) return super.onTouchEvent(event);

		final int action = event.getActionMasked();
		final float x = event.getX();
		final long duration = event.getEventTime() - event.getDownTime();
		boolean invalidate = false;

		final boolean handled;
		if (action == MotionEvent.ACTION_DOWN) {
			isTap = true;
			downX = x;
			// Remembers viewMin's x so handleDrag can measure the content shift as dragDelta.
			downOffset = timeToX(viewMin);
			touchState = TOUCH_STATE_DRAGGING;
			lastTouchX = x;
			for (final ChartSeries s : series)
				s.onTouchDown();
			handled = true;
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (touchState == TOUCH_STATE_DRAGGING) {
				invalidate = handleDrag(x);
				if (Math.abs(dragDelta) > touchSlop) isTap = false;
				// Called on every handled MOVE event, not only the first one.
				if (scrollListener != null) scrollListener.onDragStarted();
				handled = true;
			} else {
				handled = false;
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (touchState == TOUCH_STATE_DRAGGING) {
				touchState = INITIAL_STATE;
				handleDrag(x);
				if (Math.abs(dragDelta) > touchSlop) isTap = false;
				// A press held longer than 1.5 times the system tap timeout is not treated as a
				// tap.
				if (duration > (ViewConfiguration.getTapTimeout() * 3L / 2L)) isTap = false;
				if (action == MotionEvent.ACTION_CANCEL) isTap = false;

				dragDelta = 0;
				// Releasing both glows lets any pull animation fade out after the finger lifts.
				leftEdgeEffect.onRelease();
				rightEdgeEffect.onRelease();
				invalidate = true;
				for (final ChartSeries s : series)
					s.onTouchUp();
				handled = true;
			} else {
				handled = false;
			}
		} else {
			handled = false;
		}
		if (invalidate) ViewCompat.postInvalidateOnAnimation(this);
		if (handled && action == MotionEvent.ACTION_UP && isTap) {
			isTap = false;

			// Move the cursor to the tapped time
			final float touchX = downX - plotLeft;
			// Tapped x converted to ms after windowStart, truncated to whole seconds like
			// pixelsToMillis; with 64px per hour, a tap 128px right of plotLeft gives 7,200,000
			// ms.
			final long timeOffset = (long) ((touchX * timeScale.span / timeScale.scale + 0.5f) / 1000.0f) * 1000L;
			final long start = windowStart;
			// Shifting the window by tapped time minus cursorTime puts the cursor on the tapped
			// time because the cursor keeps a fixed offset in the window; with the cursor at 5h
			// into a 10h window and a tap at 2h, the window moves back 3h.
			final long offset = timeOffset + start - cursorTime;
			if (offset != 0) {
				if (offset != 0) scrollTo(start + offset);
			}
		}
		if (handled) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Moves the visible window so that it starts at the given time, keeping it
	 * inside the data range.
	 *
	 * @param newStart new timestamp
	 * @return true if the window had to be clamped to the data range
	 */
	public final boolean scrollTo(long newStart) {
		// Window width in ms from the content width; for 640px at 64px per hour this is 36,000,000
		// (10h).
		final long widthMillis = pixelsToMillis(getContentWidth());
		final long prevCursor = cursorTime;
		windowStart = newStart;
		windowEnd = newStart + widthMillis;

		// Clamp window to data/minimum range
		final long totalRange = dataMax - dataMin;
		boolean clamped = true;
		boolean clampedAtStart = false;

		// With data 0..20h and a 10h window: newStart -1h snaps to 0..10h, 15h snaps to 10..20h,
		// both returning true, while 5h stays and returns false.
		if (totalRange >= widthMillis) {
			// Range is larger than screen, clamp to data
			if (newStart < dataMin) {
				windowStart = dataMin;
				windowEnd = dataMin + widthMillis;
				clampedAtStart = true;
			}
			if (windowEnd > dataMax) {
				windowEnd = dataMax;
				windowStart = dataMax - widthMillis;
			} else {
				clamped = clampedAtStart;
			}
		} else if (newStart != dataMin) {
			// Range is smaller than screen, align left to data
			windowStart = dataMin;
			windowEnd = dataMin + widthMillis;
		} else {
			clamped = false;
		}

		// Update cursor
		if (centerSelection) {
			// Centre of the window, e.g. windowStart + 5h for a 10h width; (w+1)/2 rounds odd
			// widths up.
			cursorTime = windowStart + ((widthMillis + 1) / 2);
		} else {
			final long rightOffset = pixelsToMillis(DisplayUtil.dpToPxRounded(12));
			cursorTime = windowEnd - rightOffset;
		}

		// Update series visual window
		for (final ChartSeries s : series)
			s.setWindow(windowStart, windowEnd);

		// Restart delayed notifier
		if (cursorTime != prevCursor) {
			final MainHandler handler = Dispatcher2.mainHandler;
			handler.removeCallbacks(scrollNotifier);
			handler.postDelayed(scrollNotifier, SHOW_MARKER_DELAY);
		}

		ViewCompat.postInvalidateOnAnimation(this);
		// True tells handleDrag the window hit the data limits so it shows an edge glow.
		return clamped;
	}

	public final float timeToX(final long time) {
		final float offset = time - windowStart;
		// Linear mapping with span ms per scale px; at 64px per hour, 30 minutes after windowStart
		// lands 32px right of plotLeft.
		return offset / timeScale.span * timeScale.scale + plotLeft;
	}

	public final void updateSize(final int newWidth, final boolean sizeChanged, final int newHeight) {
		if (newWidth == 0 || newHeight == 0) return;
		// An unchanged size is ignored unless sizeChanged forces a recompute.
		if (!sizeChanged && viewWidth == newWidth && viewHeight == newHeight) return;
		needsLayout = false;
		viewWidth = newWidth;
		viewHeight = newHeight;

		// Series position may change on margin update, then clear cache first and
		// re-compute later. Separated loops.
		for (final ChartSeries s : series)
			s.clearCache();
		if (series.size() != 0) {

			final long[] bounds = new long[2];
			dataMin = Long.MAX_VALUE;
			dataMax = Long.MIN_VALUE;

			for (final ChartSeries s : series) {
				// Series that return false have no data and do not widen the range.
				if (s.computeBounds(bounds)) {
					if (dataMin > bounds[0]) dataMin = bounds[0];
					if (dataMax < bounds[1]) dataMax = bounds[1];
				}
			}
			viewMin = dataMin;
			viewMax = dataMax;

			// Pad the data range by half the content width on each side
			final long w = pixelsToMillis(getContentWidth());
			// Padding by half the width means a window starting at dataMin has its centre cursor
			// exactly at the first data point.
			final long half = (w + 1) / 2;

			dataMin -= half;
			dataMax += half;
		}

		// Calculate reset target
		long newStart;
		final long w = pixelsToMillis(getContentWidth());

		if (centerSelection) {
			// Center Mode: Align selection to Limit (Newest).
			newStart = (cursorTime == 0) ? (dataMax - w) : (cursorTime - (w / 2));
		} else {
			// Edge Mode: Align Right Edge (Period End) to dataMax.
			final long rightOffset = pixelsToMillis(DisplayUtil.dpToPxRounded(12));
			newStart = (cursorTime == 0) ? (dataMax - w + rightOffset) : (cursorTime + rightOffset - w);
		}

		scrollTo(newStart);

		final MainHandler handler = Dispatcher2.mainHandler;
		handler.removeCallbacks(scrollNotifier);
		// Reports the cursor even when scrollTo saw no change, since the data range may have
		// changed.
		handler.postDelayed(scrollNotifier, SHOW_MARKER_DELAY);

		// Update overlay text layout
		titleLayout = new StaticLayout(emptyText, textPaint, viewHeight, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
	}

	public final long pixelsToMillis(final float width) {
		// Rounded to whole seconds
		return (long) ((width / timeScale.scale * timeScale.span + 0.5f) / 1000.0f) * 1000L;
	}

	public final float getPlotBottom() {
		return viewHeight - bottomMargin;
	}

	public final boolean isReady() {
		// False until a non-zero size has been applied by updateSize with no series change
		// pending.
		return viewWidth != 0 && viewHeight != 0 && !needsLayout;
	}

	public final float getPlotAreaHeight() {
		return Math.max(0, getPlotBottom() - topMargin);
	}

	public final float getContentWidth() {
		return Math.max(0, viewWidth - rightMargin - plotLeft);
	}

	public final void updateMargins() {
		// One Rect is reused; each series' measureLabel writes its label size into it in turn.
		final Rect combined = new Rect();
		drawLeftBorder = false;
		drawRightBorder = false;
		float labelWidth = 0;
		float labelHeight = 0;

		for (final ChartSeries s : series) {
			s.measureLabel(combined);
			final float wLabel = combined.width();
			final float hLabel = combined.height();

			if (labelWidth < wLabel) labelWidth = wLabel;
			// Any series at all turns on the left border.
			drawLeftBorder = true;

			if (labelHeight < hLabel) labelHeight = hLabel;
		}

		float w = 0;
		if (labelWidth != 0) w += labelWidth + labelOffset;
		// Left margin is the widest label plus its gap, one stroke width and extraLeft; no gap is
		// added when there are no labels.
		plotLeft = w + strokeWidth + extraLeft;

		rightMargin = strokeWidth + extraRight;

		topMargin = extraTop + strokeWidth;

		w = 0;
		// Bottom margin holds the tallest label, its gap and the tick strip, plus a stroke width
		// and extraBottom.
		if (labelHeight != 0) w += labelHeight + (labelOffset + labelAreaHeight);
		bottomMargin = w + strokeWidth + extraBottom;
	}

	public final boolean handleDrag(final float x) {
		final float diff = x - downX;
		final float absDiff = Math.abs(diff);
		// Only the movement since the previous event is scrolled; moving the finger right gives a
		// negative delta and shows earlier times.
		final long timeDelta = pixelsToMillis(lastTouchX - x);
		boolean invalidate = false;

		// Pull the edge glow when the window hits the end of the data
		if (timeDelta != 0 && scrollTo(windowStart + timeDelta)) {
			// Pull strength is the total drag distance since the down event as a fraction of the
			// content width.
			final float pull = absDiff / getContentWidth();
			// Finger moving left pushes toward later times, so the right edge glows.
			if (diff < 0) {
				// Right edge
				rightEdgeEffect.onPull(pull);
				// The pull is released immediately so the glow fades on its own instead of
				// following the finger.
				if (!rightEdgeEffect.isFinished()) rightEdgeEffect.onRelease();
			} else {
				leftEdgeEffect.onPull(pull);
				if (!leftEdgeEffect.isFinished()) leftEdgeEffect.onRelease();
			}
			if (!leftEdgeEffect.isFinished() || !rightEdgeEffect.isFinished()) {
				invalidate = true;
			}
		}
		// Content shift in pixels since ACTION_DOWN; onTouchEvent compares it with touchSlop to
		// cancel a tap.
		dragDelta = downOffset - timeToX(viewMin);
		lastTouchX = x;
		return invalidate;
	}

	public final void refreshLayout() {
		// Forces updateSize so bounds and window are recomputed with the current size.
		updateSize(getWidth(), true, getHeight());
	}

	public final void addSeries(final HistorySeries newSeries) {
		// Links the series back to this view before its label bounds and margins are measured.
		newSeries.chart = this;
		series.add(newSeries);
		newSeries.updateLabelBounds();
		updateMargins();
		needsLayout = true;

		// Defer layout to wait for possibly the last series to be added
		final MainHandler handler = Dispatcher2.mainHandler;
		// Debounced: each added series pushes the requestLayout back, so adding several series in
		// a row lays out once, 100 ms after the last.
		handler.removeCallbacks(layoutRunnable);
		handler.postDelayed(layoutRunnable, 100);
	}

	/**
	 * Each series fills in its own fields on the shared params after startTime is set.
	 */
	public final QueryParams buildQuery(final long start) {
		final QueryParams params = new QueryParams();
		params.startTime = start;
		for (final ChartSeries s : series) {
			s.applyQuery(params);
		}
		return params;
	}

	/**
	 * Pixel width of the same range onDraw shades, but without checking isFeatureUnlocked; 0 when
	 * highlighting is off or the range is empty.
	 */
	public final float getHighlightWidth() {
		if (!highlightRecent) return 0;

		long endTime = System.currentTimeMillis() - HIGHLIGHT_DURATION;
		long startTime = dataMin;
		if (startTime < windowStart) startTime = windowStart;
		if (endTime > windowEnd) endTime = windowEnd;
		if (startTime >= endTime) return 0;

		float startX = timeToX(startTime);
		float endX = timeToX(endTime);

		return endX - startX;
	}

	public static final class HourTimeScale extends SizedTimeScale {
		/**
		 * 32dp per hour.
		 */
		public HourTimeScale(final ChartView chart) {
			super(chart, 32);
		}
	}

	/**
	 * One span (3,600,000 ms, one hour) covers scale pixels; compact is always false here.
	 */
	public abstract static class SizedTimeScale extends TimeScale {
		public final boolean compact;

		public SizedTimeScale(final ChartView chart, final int pixels) {
			super(chart);
			span = 3600000L;
			scale = DisplayUtil.dpToPx(pixels);
			compact = false;
		}
	}

	/**
	 * span ms map to scale pixels; timeToX and pixelsToMillis both convert through this ratio.
	 */
	public abstract static class TimeScale {
		public float scale;
		public long span;
		public final ChartView chart;

		public TimeScale(final ChartView chart) {
			this.chart = chart;
		}
	}

	/**
	 * Query values filled by the series in buildQuery; only startTime is set by the chart itself.
	 */
	public static final class QueryParams {
		public long startTime;
		public long endTime;
		public int count;
		public long unitTime;
		public long stepTime;
		public long minTime;
		public long maxTime;
		public long spanTime;
		public int maxCount;

		public int paddingLeft, paddingTop, paddingRight, paddingBottom;
	}

	/**
	 * Layer contract: updateMargins calls measureLabel; updateSize calls clearCache on every
	 * series and then computeBounds, which returns true when it wrote min and max into bounds[0]
	 * and bounds[1]; scrollTo calls setWindow; onDraw calls drawBackground, drawForeground,
	 * drawItems and drawOverlay in that order.
	 */
	public abstract static class ChartSeries {
		public ChartView chart;

		public abstract void clearCache();
		public abstract void measureLabel(Rect bounds);
		public abstract boolean computeBounds(long[] bounds);
		public abstract void applyQuery(ChartView.QueryParams params);
		public abstract void setWindow(long windowStart, long windowEnd);
		public abstract void drawBackground(Canvas canvas);
		public abstract void drawForeground(Canvas canvas);
		public abstract void drawOverlay(Canvas canvas);
		public abstract void drawItems(Canvas canvas, float borderLeft, float borderTop, float borderBottom);
		public abstract void onTouchDown();
		public abstract void onTouchUp();
	}
}
