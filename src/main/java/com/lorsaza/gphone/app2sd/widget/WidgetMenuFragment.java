/*
 * Menu list for the widget's main window. Each MenuAdapter takes a snapshot of the window's state
 * flags, chooses which entries exist, and writes their positions into the fragment's index fields.
 * onItemSelected then matches a tapped position against those fields and forwards it to the host
 * activity's MenuCallbacks. updateMenuIfChanged rebuilds the adapter only when a fresh snapshot
 * differs from the current one, so the indices always follow the latest adapter.
 */
package com.lorsaza.gphone.app2sd.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.R;

import unnamed.BaseListFragment;
import unnamed.CoroutineUtils;
import unnamed.LargeCacheCalculator;

public class WidgetMenuFragment extends BaseListFragment
{
	/**
	 * These are positions in the current adapter, rewritten by every MenuAdapter constructor. A
	 * value of -1 marks an entry that is absent, so no position matches it.
	 */
	public int refreshItem, clearCacheItem, shareItem, settingsItem, appInfoItem, uninstallItem;
	/**
	 * Set from the host activity in onAttach and cleared in onDetach. Every use checks it for
	 * null, so a detached fragment simply ignores taps.
	 */
	public MenuCallbacks callbacks;

	public interface MenuCallbacks
	{
		boolean isBusy();
		void onRefresh();
		void onClearCache();
		void onShare();
		void onSettings();
		void onAppInfo();
		void onUninstall();
		ComponentName getComponent();
	}

	@Override
	public final void onItemSelected(int pos) {
		FragmentActivity act = requireActivity();
		// While the host reports busy, a toast is shown and no callback runs. A position equal to
		// none of the index fields also does nothing.
		if (callbacks != null && callbacks.isBusy())
		{
			CoroutineUtils.showToastFromResource(act, R.string.cache_manager_busy, Toast.LENGTH_SHORT);
			return;
		}
		if (pos == refreshItem)
		{
			if (callbacks != null)
				callbacks.onRefresh();
		}
		else if (pos == clearCacheItem)
		{
			if (callbacks != null)
				callbacks.onClearCache();
		}
		else if (pos == shareItem)
		{
			if (callbacks != null)
				callbacks.onShare();
		}
		else if (pos == settingsItem)
		{
			if (callbacks != null)
				callbacks.onSettings();
		}
		else if (pos == appInfoItem)
		{
			if (callbacks != null)
				callbacks.onAppInfo();
		}
		else if (pos == uninstallItem)
		{
			if (callbacks != null)
				callbacks.onUninstall();
		}
	}

	public final void updateMenuIfChanged() {
		WidgetMainWnd activity = (WidgetMainWnd)requireActivity();
		if (null == activity)
			return;
		// These flags are computed the same way as in the MenuAdapter constructor. The comparison
		// below only works if both stay in step.
		final boolean cacheOk = activity.busy;
		final boolean busy = callbacks != null && callbacks.isBusy();
		final boolean storageReady = activity.configHelper != null && activity.configHelper.hasCallbacks();
		final boolean canMovePackage = activity.configHelper != null && activity.configHelper.hasPending();
		final boolean allowed = WidgetMainWnd.isAutoAccessBlocked(activity);
		MenuAdapter adp = (MenuAdapter)getListAdapter();
		// A new adapter is created when there is none or when any of the five snapshot flags
		// differs. Otherwise the list is left as it is.
		if (null == adp || adp.cacheOk != cacheOk || adp.busy != busy || adp.storageReady != storageReady ||
				adp.canMove != canMovePackage || adp.allowed != allowed)
			setListAdapter(new MenuAdapter());
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MenuCallbacks; otherwise this cast throws
		// ClassCastException.
		callbacks = (MenuCallbacks)activity;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new MenuAdapter());
	}

	public final class MenuAdapter extends BaseAdapter
	{
		public final LayoutInflater inflater;
		public final String[] items;
		public final boolean cacheOk;
		public final boolean busy;
		public final boolean storageReady;
		public final boolean canMove;
		public final boolean allowed;
		public ComponentName component;

		/**
		 * Needs an attached fragment whose context is a WidgetMainWnd. Otherwise the cast or the
		 * activity field access fails.
		 */
		public MenuAdapter()
		{
			Context ctx = getContext();
			WidgetMainWnd activity = (WidgetMainWnd)ctx;
			cacheOk = activity.busy;
			busy = callbacks != null && callbacks.isBusy();
			storageReady = activity.configHelper != null && activity.configHelper.hasCallbacks();
			canMove = activity.configHelper != null && activity.configHelper.hasPending();
			allowed = WidgetMainWnd.isAutoAccessBlocked(ctx);
			inflater = LayoutInflater.from(ctx);
			// If any of the four flags is set, the full entry array is used and no uninstall slot
			// is assigned. Otherwise the minus_one array is used and uninstall gets the next free
			// index.
			final boolean needUpdate = cacheOk || canMove || storageReady || allowed;
			final Resources res = ctx.getResources();
			final String[] entries = res.getStringArray(needUpdate ? R.array.widget_menu_entries : R.array.widget_menu_entries_minus_one);
			if (callbacks != null)
				component = callbacks.getComponent();
			refreshItem = 0;
			clearCacheItem = 1;
			shareItem = 2;
			settingsItem = 3;
			int id = 4;
			if (component != null)
				appInfoItem = id++;
			else
				appInfoItem = -1;
			uninstallItem = -1;
			// Example: with a component and needUpdate false, appInfoItem is 4 and uninstallItem
			// is 5. With no component, appInfoItem is -1 and uninstallItem is 4.
			if (!needUpdate)
				uninstallItem = id;
			if (null == component)
				items = entries;
			else
			{
				// one extra slot for the "app info" entry
				String[] items2 = new String[entries.length + 1];
				// The first four entries keep their positions. App info goes into slot 4, and
				// entries[4] moves to the uninstall slot.
				items2[0] = entries[0];
				items2[1] = entries[1];
				items2[2] = entries[2];
				items2[3] = entries[3];
				if (appInfoItem >= 0)
					items2[appInfoItem] = ctx.getString(R.string.app_info);
				if (uninstallItem >= 0)
					items2[uninstallItem] = entries[4];
				items = items2;
			}
		}

		@Override
		public final boolean areAllItemsEnabled() {
			// Returning false makes the list call isEnabled for each row, so rows can be greyed
			// out individually.
			return false;
		}

		@Override
		public final boolean isEnabled(int position) {
			// While busy, every row is disabled. Refresh is enabled only when at least one of the
			// four flags is set, and clear cache only when large caches are found.
			if (busy)
				return false;
			if (position == refreshItem)
				return cacheOk || canMove || storageReady || allowed;
			if (position == clearCacheItem)
			{
				requireActivity();
				// The cache scan runs on each call, including every getView, so the enabled state
				// reflects the current caches.
				return LargeCacheCalculator.collectLargeCaches(false).getSize() > 0;
			}
			return true;
		}

		@Override
		public final int getCount() {
			return items.length;
		}

		@Override
		public final Object getItem(int pos) {
			return items[pos];
		}

		@Override
		public final long getItemId(int pos) {
			return pos;
		}

		@Override
		public final View getView(int pos, View conv, ViewGroup parent) {
			if (null == conv)
				conv = inflater.inflate(R.layout.text_menu, parent, false);
			TextView tv = (TextView)conv;
			tv.setText(items[pos]);
			tv.setEnabled(isEnabled(pos));
			return conv;
		}
	}
}
