/*
 * Sizes a grid of app entries from the display width and decides whether that grid is used. It
 * also holds the list state that app list screens share: an adapter, a sort order, a show-system
 * flag and a grid view. Subclasses must supply refreshApps and reloadAll, and may override the
 * onSortChanged hook.
 */
package com.lorsaza.gphone.app2sd.fragment;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import unnamed.BaseListFragment;
import unnamed.AppInfoEntry;
import unnamed.DisplayUtil;
import unnamed.ContextBase;

public abstract class AppGridFrg extends BaseListFragment {
	// result[0] - column width
	// result[1] - column count
	public static int[] calcGridLayout(Context ctx) {
		final Point pt = new Point();
		DisplayUtil.getDisplaySize(ctx, pt);

		final int columnWidth = 336;// dp
		final int gridSpacing = 0;// dp
		final int contentWidth = DisplayUtil.pxToDpRounded(pt.x);// dp

		// As many whole 336 dp columns as fit in the width are used. For example, 800 dp gives 2
		// columns, while 300 dp gives 0, which is then raised to 1.
		int columnCount = (contentWidth + gridSpacing)
				/ (columnWidth + gridSpacing);
		if (columnCount < 1) {
			columnCount = 1;
		}
		int[] result = new int[2];
		// Each column gets an equal share of the full width, so 336 dp is only a minimum: 800 dp
		// gives 2 columns of 400 dp each.
		result[0] = contentWidth / columnCount;
		result[1] = columnCount;
		return result;
	}

	public static boolean shouldShowGrid(Context ctx) {
		if (PrefWnd.isGridView(ctx)) {
			return false;
		}
		// The shared flag is filled in lazily under a lock on ContextBase.class, and it is checked
		// again inside the lock so that concurrent callers set it only once.
		if (null == ContextBase.isTablet) {
			synchronized (ContextBase.class) {
				if (null == ContextBase.isTablet) {
					ContextBase.isTablet = Boolean.FALSE;
				}
			}
		}
		if (ContextBase.isTablet) {
			synchronized (ContextBase.class) {
				if (ContextBase.isTablet) {
					ContextBase.isTablet = Boolean.FALSE;
				}
			}
		}
		// The grid is chosen only when the flag is true and the width fits just one column.
		return ContextBase.isTablet.booleanValue()
				&& calcGridLayout(ctx)[1] == 1;
	}

	public AppsAdapter adapter;
	public int sortOrder;
	public boolean showSystem;
	public GridView gridView;

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public abstract void refreshApps();

	public abstract void reloadAll();

	public abstract static class AppsAdapter extends BaseAdapter {
		public boolean dirty;

		public void refresh() {
			throw null;
		}
	}

	public void onSortChanged(AppInfoEntry ai) {
		// override by sub class
	}
}
