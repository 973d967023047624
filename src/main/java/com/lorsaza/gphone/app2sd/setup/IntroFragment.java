package com.lorsaza.gphone.app2sd.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import unnamed.DisplayUtil;

/**
 * Setup step that describes the app. The secondary button ends it, and the description is not
 * asked for again.
 */
public final class IntroFragment extends StepFragmentBase {

	public static final class Companion {
		/**
		 * @return true while the description has still to be shown
		 */
		public final boolean isPending(Context context) {
			return !PrefWnd.PrefsFragment.getPrefs(context).getBoolean("setup_desc_shown", false);
		}
	}

	public static final Companion Companion = new Companion();
	/**
	 * The class name is the tag that AppSetupWnd passes to findFragmentByTag.
	 */
	public static final String FRAGMENT_TAG = IntroFragment.class.getName();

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
		title.setText(2131886791);
		ViewCompat.setTransitionName(title, getString(2131886791));
		panel.addView(title);

		final TextView description = new TextView(context);
		TextViewCompat.setTextAppearance(description, androidx.appcompat.R.style.TextAppearance_AppCompat_Body1);
		description.setText(R.string.setup_intro_desc);
		description.setPadding(0, padding, 0, 0);
		panel.addView(description);

		final ScrollView scroll = new ScrollView(context);
		scroll.addView(panel);
		return scroll;
	}

	/**
	 * The window hides its secondary button whenever it shows this step, so the button is shown
	 * again each time the step comes to the front.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		getStepListener().setSecondaryText(getString(2131886288));
	}

	@Override
	public final boolean onButtonClick(int button) {
		if (1 != button) {
			return false;
		}
		PrefWnd.PrefsFragment.getPrefs(requireContext()).edit().putBoolean("setup_desc_shown", true).apply();
		getStepListener().onStepShown(IntroFragment.class);
		return true;
	}
}
