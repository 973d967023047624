package com.lorsaza.gphone.app2sd.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;

import unnamed.DisplayUtil;
import unnamed.NotificationPermission;
import unnamed.PermissionTable;
import unnamed.PermissionUtils;
import unnamed.UsageAccessActivity;
import unnamed.UsageStatsPermission2;

/**
 * Setup step that asks for the permissions the app works with: usage access, to read app sizes,
 * and, from Android 13, posting notifications. The primary button asks for the first one still
 * missing; the secondary button skips the step. The step ends by itself once nothing is missing.
 */
public final class PermissionFragment extends StepFragmentBase {

	public static final class Companion {
		/**
		 * @return true while a permission of this step is missing
		 */
		public final boolean isPending(Context context) {
			return !getMissingPermissions(context).isEmpty();
		}
	}

	public static final Companion Companion = new Companion();
	/**
	 * The class name is the tag that AppSetupWnd passes to findFragmentByTag.
	 */
	public static final String FRAGMENT_TAG = PermissionFragment.class.getName();

	public TextView permissionsView;
	/** Set once the step has been reported done, so it is reported only once. */
	public boolean reported;

	public static ArrayList<String> getMissingPermissions(Context context) {
		final ArrayList<String> missing = new ArrayList<>(2);
		if (!UsageStatsPermission2.hasUsageStatsPermission(context)) {
			missing.add("android.permission.PACKAGE_USAGE_STATS");
		}
		if (!NotificationPermission.isGranted(context)) {
			missing.add("android.permission.POST_NOTIFICATIONS");
		}
		return missing;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Context context = requireContext();
		final LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		final int padding = DisplayUtil.dpToPxRounded(24);
		panel.setPadding(padding, padding, padding, padding);

		// The title carries the name of the progress-list entry it moves in from.
		final TextView title = new TextView(context);
		TextViewCompat.setTextAppearance(title, androidx.appcompat.R.style.TextAppearance_AppCompat_Title);
		title.setText(2131886790);
		ViewCompat.setTransitionName(title, getString(2131886790));
		panel.addView(title);

		permissionsView = new TextView(context);
		TextViewCompat.setTextAppearance(permissionsView, androidx.appcompat.R.style.TextAppearance_AppCompat_Body1);
		permissionsView.setPadding(0, padding, 0, 0);
		panel.addView(permissionsView);

		final ScrollView scroll = new ScrollView(context);
		scroll.addView(panel);
		return scroll;
	}

	@Override
	public final void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		refresh();
	}

	/**
	 * Lists each missing permission with the reason it is asked for, or ends the step when none is
	 * missing.
	 */
	public final void refresh() {
		final Context context = requireContext();
		final ArrayList<String> missing = getMissingPermissions(context);
		if (missing.isEmpty()) {
			reportDone();
			return;
		}
		final StringBuilder text = new StringBuilder();
		for (final String permission : missing) {
			if (text.length() > 0) {
				text.append("\n\n");
			}
			text.append(PermissionUtils.getPermissionLabel(context, permission));
			final CharSequence reason = PermissionTable.getLabel(permission);
			if (!TextUtils.isEmpty(reason)) {
				text.append('\n').append(reason);
			}
		}
		permissionsView.setText(text);
	}

	public final void reportDone() {
		if (!reported) {
			reported = true;
			getStepListener().onStepShown(PermissionFragment.class);
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public final boolean onButtonClick(int button) {
		if (1 == button) {
			reportDone();
			return true;
		}
		final ArrayList<String> missing = getMissingPermissions(requireContext());
		if (missing.isEmpty()) {
			reportDone();
		} else if ("android.permission.PACKAGE_USAGE_STATS".equals(missing.get(0))) {
			// The result comes back through onResume, which checks again.
			startActivityForResult(new Intent(requireContext(), UsageAccessActivity.class), 1);
		} else {
			requestPermissions(new String[]{missing.get(0)}, 2);
		}
		return true;
	}
}
