package com.lorsaza.gphone.app2sd.host;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.util.ReflectionHelpers;

/** A user's touches on lists and pagers: a row's click or long press, a scroll, a page. */
final class Lists {
    private Lists() {
    }

    /**
     * A tap or long press on the row of a list (ListView, GridView, a dialog's or popup's list,
     * RecyclerView) that holds this view; on a spinner it picks the entry.
     */
    static void click(View view, boolean longPress) {
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView) && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ViewParent parent = row.getParent();
        if (parent instanceof RecyclerView) {
            if (!row.isEnabled()) return;
            if (longPress) row.performLongClick();
            else row.performClick();
        } else if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            long id = list.getItemIdAtPosition(position);
            Adapter adapter = list.getAdapter();
            if (adapter instanceof ListAdapter && !((ListAdapter) adapter).isEnabled(position)) return;
            if (list instanceof AbsSpinner) {
                list.setSelection(position);
            } else if (!longPress) {
                list.performItemClick(row, position, id);
            } else if (list.getOnItemLongClickListener() == null || !list.getOnItemLongClickListener().onItemLongClick(list, row, position, id)) {
                list.showContextMenuForChild(row); // as a list does when no listener takes the long press
            }
        } else {
            throw new IllegalArgumentException("not in a row of a list: " + view);
        }
    }

    /** Scrolls down one screen: the list or scroll view that holds this view, else the first one on screen. */
    static void scroll(View view, View window) {
        if (view == null) view = first(window, v -> v instanceof ViewGroup && v.canScrollVertically(1)); // a list or scroll view, not a text
        while (view != null && !(view instanceof AbsListView || view instanceof RecyclerView || view.canScrollVertically(1) || view.canScrollVertically(-1))) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) throw new IllegalArgumentException("nothing to scroll");
        if (view instanceof AbsListView) ((AbsListView) view).scrollListBy(view.getHeight());
        else view.scrollBy(0, view.getHeight());
    }

    static View pager(View window) {
        return first(window, v -> v instanceof ViewPager || v instanceof androidx.viewpager2.widget.ViewPager2);
    }

    /** Swipes the pager to this page (from 0). */
    static void page(View pager, int index) {
        if (pager instanceof ViewPager) ((ViewPager) pager).setCurrentItem(index, false);
        else ((androidx.viewpager2.widget.ViewPager2) pager).setCurrentItem(index, false);
    }

    /** A navigation drawer that slides (opening or closing) ends its slide, as on a device in a moment. */
    static void endSlides(View window) {
        View drawers = first(window, v -> v instanceof DrawerLayout);
        if (drawers == null) return;
        for (String dragger : new String[] {"mLeftDragger", "mRightDragger"}) {
            ((ViewDragHelper) ReflectionHelpers.getField(drawers, dragger)).abort(); // jumps to where the slide ends
        }
    }

    /** A drawer layout's content while one of its drawers is open: the drawer covers it, and it takes no touches. */
    static boolean underOpenDrawer(View view) {
        if (!(view.getParent() instanceof DrawerLayout) || ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity != Gravity.NO_GRAVITY) return false;
        DrawerLayout drawers = (DrawerLayout) view.getParent();
        for (int i = 0; i < drawers.getChildCount(); i++) {
            View drawer = drawers.getChildAt(i);
            if (((DrawerLayout.LayoutParams) drawer.getLayoutParams()).gravity != Gravity.NO_GRAVITY && drawers.isDrawerOpen(drawer)) return true;
        }
        return false;
    }

    /** The first view on screen (and not under an open drawer) that passes the test. */
    private static View first(View view, java.util.function.Predicate<View> test) {
        if (!Screen.shown(view) || underOpenDrawer(view)) return null;
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
