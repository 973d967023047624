/*
 * Stand-in for the pre-1.0 PagerSlidingTabStrip of the com.astuetz.viewpager.extensions package,
 * which no registry serves (the served 1.0.1 release is built on the old support ViewPager). Own
 * code, written from the app's callers: a horizontally scrolling row of tabs, one per page of an
 * androidx ViewPager, titled with the adapter's page titles; a tap on a tab shows its page, and
 * an underline follows the pager as it scrolls. Page changes are passed on to the listener that
 * setOnPageChangeListener gives.
 */
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import unnamed.TabStripLayoutListener;

public class PagerSlidingTabStrip extends HorizontalScrollView {
    /** Holds one tab view per page. */
    public final LinearLayout tabsContainer;
    public ViewPager pager;
    public int currentPosition;
    public float currentPositionOffset;
    public ViewPager.OnPageChangeListener delegatePageListener;

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(3);
        tabPadding = dp(16);
        TypedValue accent = new TypedValue();
        indicatorPaint.setColor(context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                ? accent.data : 0xFF2196F3);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        rebuildTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    private void rebuildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setFocusable(true);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        currentPosition = pager.getCurrentItem();
        updateSelection();
        // Once laid out, the strip scrolls to the pager's current page.
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this, getViewTreeObserver()));
    }

    private void updateSelection() {
        for (int i = 0, n = tabsContainer.getChildCount(); i < n; i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setSelected(i == currentPosition);
            tab.setAlpha(i == currentPosition ? 1f : 0.6f);
        }
    }

    /**
     * Scrolls the strip so that the tab at position, moved by offset pixels, is in view.
     */
    public static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
        if (position < 0 || position >= strip.tabsContainer.getChildCount()) {
            return;
        }
        int scrollX = strip.tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            scrollX -= strip.getWidth() / 4;
        }
        strip.scrollTo(scrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0 || currentPosition >= count) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between two pages the underline moves part of the way toward the next tab.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private final class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                scrollToChild(PagerSlidingTabStrip.this, position,
                        (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (null != delegatePageListener) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updateSelection();
            invalidate();
            if (null != delegatePageListener) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(PagerSlidingTabStrip.this, pager.getCurrentItem(), 0);
            }
            if (null != delegatePageListener) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
