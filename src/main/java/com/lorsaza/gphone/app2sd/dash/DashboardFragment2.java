/*
 * Shows a dashboard of text entries that each open an app-management screen, a purchase flow or
 * help. The layout is inflated in onCreateView, and onViewCreated then gives seven entries a
 * tinted top icon through applyIcon. applyIcon also makes the fragment their click listener, so
 * onClick only hears from entries whose icon loaded. Each view is fetched from its delegate field
 * together with the descriptor at the matching index of viewProps. onResume and
 * onPrepareOptionsMenu read the same two settings flags so the purchase entry and the purchase
 * menu item appear or hide together.
 */
package com.lorsaza.gphone.app2sd.dash;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuCompat;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.fragment.AppListFragment;
import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd;
import com.lorsaza.gphone.app2sd.wnd.AboutWnd;
import com.lorsaza.gphone.app2sd.wnd.FreezeAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.HideAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.ManageAllAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.MoveAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import unnamed.AbstractFragment;
import unnamed.AdViewHelper;
import unnamed.AppSettings;
import unnamed.CommonUtils;
import unnamed.CommonUtils2;
import unnamed.CoroutineUtils2;
import unnamed.DisplayUtil;
import kotlin.reflect.KProperty;
import unnamed.PurchaseActivity;
import unnamed.ReflectiveAccessor;
import unnamed.ViewProperty;

public final class DashboardFragment2 extends AbstractFragment implements View.OnClickListener {
	public static final KProperty<Object>[] viewProps;
	public static final Companion Companion;
	public static final String TAG;

	/**
	 * Each delegate resolves the view with the given id; it is read by passing this fragment and
	 * viewProps at the same position as the field's declaration, 0 here through 7 for
	 * vTriggerAdBtn.
	 */
	public final ViewProperty tvAppGroups = CoroutineUtils2.createBufferedChannel(R.id.tv_app_groups);
	public final ViewProperty tvAppMgr = CoroutineUtils2.createBufferedChannel(R.id.tv_app_mgr);
	public final ViewProperty tvMoveApps = CoroutineUtils2.createBufferedChannel(R.id.tv_move_apps);
	public final ViewProperty tvFreezeApps = CoroutineUtils2.createBufferedChannel(R.id.tv_freeze_apps);
	public final ViewProperty tvHideApps = CoroutineUtils2.createBufferedChannel(R.id.tv_hide_apps);
	public final ViewProperty tvPurchase = CoroutineUtils2.createBufferedChannel(R.id.tv_purchase);
	public final ViewProperty tvHelp = CoroutineUtils2.createBufferedChannel(R.id.tv_help);
	public final ViewProperty vTriggerAdBtn = CoroutineUtils2.createBufferedChannel(R.id.iv_trigger_ad_icon);

	static {
		// Property descriptors for the view delegates, indexed in declaration order
		viewProps = new KProperty[]{
				new ReflectiveAccessor(DashboardFragment2.class, "m_tvAppGroups", "getM_tvAppGroups()Landroid/widget/TextView;"),
				new ReflectiveAccessor(DashboardFragment2.class, "m_tvAppMgr", "getM_tvAppMgr()Landroid/widget/TextView;"),
				new ReflectiveAccessor(DashboardFragment2.class, "m_tvMoveApps", "getM_tvMoveApps()Landroid/widget/TextView;"),
				new ReflectiveAccessor(DashboardFragment2.class, "m_tvFreezeApps", "getM_tvFreezeApps()Landroid/widget/TextView;"),
				new ReflectiveAccessor(DashboardFragment2.class, "m_tvHideApps", "getM_tvHideApps()Landroid/widget/TextView;"),
				new ReflectiveAccessor(DashboardFragment2.class, "m_tvPurchase", "getM_tvPurchase()Landroid/widget/TextView;"),
				new ReflectiveAccessor(DashboardFragment2.class, "m_tvHelp", "getM_tvHelp()Landroid/widget/TextView;"),
				new ReflectiveAccessor(DashboardFragment2.class, "m_vTriggerAdBtn", "getM_vTriggerAdBtn()Landroid/view/View;"),
				new ReflectiveAccessor(DashboardFragment2.class, "m_ivTriggerAdIcon", "getM_ivTriggerAdIcon()Landroid/widget/ImageView;"),
				new ReflectiveAccessor(DashboardFragment2.class, "m_tvTriggerAdTitle", "getM_tvTriggerAdTitle()Lcom/lorsaza/gphone/base/gab/widget/blAutoResizeTextView;")};
		Companion = new Companion();
		// The fully qualified class name of this fragment.
		TAG = DashboardFragment2.class.getName();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// With no attached activity nothing can be launched, so the click is dropped.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Intent intent;
			// Views are compared in order and the first match wins; a view matching none of the
			// entries does nothing.
			if (CommonUtils2.objectsEqual(v, (TextView)tvAppGroups.getValue(this, viewProps[0]))) {
				intent = new Intent(activity, ShowAppsOfGroupsWnd.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target screen
				// forward, removing the activities above it rather than stacking a duplicate.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} else if (CommonUtils2.objectsEqual(v, (TextView)tvAppMgr.getValue(this, viewProps[1]))) {
				intent = new Intent(activity, ManageAllAppsWnd.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (CommonUtils2.objectsEqual(v, (TextView)tvMoveApps.getValue(this, viewProps[2])))
				MoveAppsWnd.start(activity);
			else if (CommonUtils2.objectsEqual(v, (TextView)tvFreezeApps.getValue(this, viewProps[3]))) {
				intent = new Intent(activity, FreezeAppsWnd.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (CommonUtils2.objectsEqual(v, (TextView)tvHideApps.getValue(this, viewProps[4])))
				HideAppsWnd.start(activity);
			else if (CommonUtils2.objectsEqual(v, (TextView)tvPurchase.getValue(this, viewProps[5]))) {
				// The purchase branch is shared with onOptionsItemSelected: with the pro check
				// enabled the purchase screen is launched, otherwise a confirmation dialog is
				// shown.
				FragmentActivity lActivity = getActivity();
				if (lActivity != null) {
					if (AppSettings.INSTANCE.isProCheckEnabled.get())
						PurchaseActivity.launchIfEnabled(lActivity);
					else
						AppListFragment.showConfirmDialog(lActivity);
				}
			} else if (CommonUtils2.objectsEqual(v, (TextView)tvHelp.getValue(this, viewProps[6])))
				AboutWnd.startDefault(activity);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would not be
		// called.
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the purchase item is handled here; returning false lets the activity or other
		// fragments handle any other item.
		if (item.getItemId() == R.id.purchase_option) {
			FragmentActivity activity = this.getActivity();
			if (activity != null) {
				if (AppSettings.INSTANCE.isProCheckEnabled.get())
					PurchaseActivity.launchIfEnabled(activity);
				else
					AppListFragment.showConfirmDialog(activity);
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AppSettings settings = AppSettings.INSTANCE;
		View purchaseView = (TextView)this.tvPurchase.getValue(this, viewProps[5]);
		int visibility;
		// 0 is View.VISIBLE and 8 is View.GONE. For example, with the pro check enabled and pro
		// not yet loaded the entry is visible, while if either condition fails it is removed from
		// the layout.
		if (settings.isProCheckEnabled.get() && !settings.isProLoaded.get())
			visibility = 0;
		else
			visibility = 8;

		purchaseView.setVisibility(visibility);
		// Forces onPrepareOptionsMenu to run again so the menu item follows the visibility just
		// set on the button, since the flags may have changed while the fragment was paused.
		this.requireActivity().invalidateMenu();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		AppSettings settings = AppSettings.INSTANCE;
		MenuItem item = menu.findItem(R.id.purchase_option);
		// The item is absent if the inflated menu resource has no purchase entry, in which case
		// nothing is changed.
		if (item != null) {
			// The menu item is shown only when purchasing is available and not yet done, as the
			// button.
			if (!settings.isProCheckEnabled.get() || settings.isProLoaded.get()) {
				item.setVisible(false);
			} else {
				item.setVisible(true);
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Enables divider lines between the menu's groups.
		MenuCompat.setGroupDividerEnabled(menu, true);
		inflater.inflate(R.menu.dashboard2_options_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is not attached here; the fragment manager adds it to the container.
		return inflater.inflate(R.layout.frag_dashboard2, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The purchase entry also gets an icon and is made visible here; onResume, which runs
		// later, then decides whether it stays shown.
		this.applyIcon((TextView)this.tvAppGroups.getValue(this, viewProps[0]), R.drawable.baseline_group_24);
		this.applyIcon((TextView)this.tvAppMgr.getValue(this, viewProps[1]), R.drawable.baseline_app_settings_alt_24);
		this.applyIcon((TextView)this.tvMoveApps.getValue(this, viewProps[2]), R.drawable.baseline_storage_24);
		this.applyIcon((TextView)this.tvFreezeApps.getValue(this, viewProps[3]), R.drawable.baseline_ac_unit_24);
		this.applyIcon((TextView)this.tvHideApps.getValue(this, viewProps[4]), R.drawable.baseline_visibility_off_24);
		this.applyIcon((TextView)this.tvPurchase.getValue(this, viewProps[5]), R.drawable.baseline_volunteer_activism_24);
		this.applyIcon((TextView)this.tvHelp.getValue(this, viewProps[6]), R.drawable.baseline_help_center_24);
		Context context = this.requireContext();
		((View)this.vTriggerAdBtn.getValue(this, viewProps[7])).setVisibility(8);
		AdViewHelper.isAdEnabled(context);
		// This check runs after applyIcon because applyIcon makes the entry visible; hiding it
		// first would be undone.
		if (!PrefWnd.isSdCardPresent()) {
			((TextView)this.tvMoveApps.getValue(this, viewProps[2])).setVisibility(8);
		}
	}

	/**
	 * Sets a tinted icon above the entry's text and makes the entry clickable and visible, or
	 * hides the entry when no icon can be built.
	 */
	public final void applyIcon(TextView tv, int iconResId) {
		Drawable drawable;

		try {
			Context context = this.requireContext();
			Drawable source = AppCompatResources.getDrawable(context, iconResId);
			if (source != null) {
				// mutate gives this view its own drawable state, so the tint does not carry over
				// to other users of the same cached resource.
				drawable = source.mutate();
				DrawableCompat.setTint(drawable, CommonUtils.getAccentColor(context));
				// SRC_IN keeps the icon's shape from its alpha and paints it entirely in the
				// accent colour.
				DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
				int size = DisplayUtil.dpToPxRounded(48);
				// Bounds are required because setCompoundDrawables, unlike its intrinsic-bounds
				// variant, draws with whatever bounds the drawable already has.
				drawable.setBounds(0, 0, size, size);
			} else {
				drawable = null;
			}
		} catch (Throwable e) {
			drawable = null;
		}

		if (drawable != null) {
			// The second argument places the icon above the text.
			tv.setCompoundDrawables((Drawable)null, drawable, (Drawable)null, (Drawable)null);
			tv.setOnClickListener((View.OnClickListener)this);
			tv.setVisibility(0);
		} else {
			tv.setVisibility(8);
		}
	}

	/**
	 * Holds no members; the static Companion field refers to its only instance.
	 */
	public static final class Companion {
	}
}
