/*
 * Shows a dialog only while the global ALWAYS_FINISH_ACTIVITIES setting is on. On OK it opens
 * developer settings, or general settings if that screen cannot start. The caller reads the
 * outcome as an activity result: RESULT_CANCELED by default, and RESULT_OK once the user comes
 * back from settings.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.FrameLayout;

import unnamed.AlertDialogFragment;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import unnamed.RootFragment;

final public class OpenDlgWnd extends blBaseGgFrgWnd implements AlertDialogFragment.AlertListener {
	/**
	 * Returns false without launching when the setting is 0 or cannot be read; true means this
	 * activity was started for aRequestCode.
	 */
	public static boolean launchIfEnabled(final Activity aActivity, final int aRequestCode) {
		// only needed while "always finish activities" is on
		try {
			final int piAlwaysFinish = Settings.Global.getInt(aActivity.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
			if (0 == piAlwaysFinish) {
				return false;
			}
		} catch (final Exception poEx) {
			return false;
		}

		final Intent poIntent = new Intent(aActivity, OpenDlgWnd.class);
		poIntent.putExtra("dt", 1);

		aActivity.startActivityForResult(poIntent, aRequestCode);

		return true;
	}

	@Override
	public void onActivityResultFragments(final int aReqCode, final int aResCode, final Intent aIntent) {
		super.onActivityResultFragments(aReqCode, aResCode, aIntent);

		// Any return from settings counts as success; the setting itself is not checked again.
		if (100 == aReqCode) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onCreate(final Bundle aState) {
		super.onCreate(aState);

		setContentView(new FrameLayout(this));

		// Cancelled is the default, so closing before reaching settings reports failure.
		setResult(RESULT_CANCELED);

		final int poDlgTy = getIntent().getIntExtra("dt", 0);
		if (1 == poDlgTy) {
			AlertDialogFragment.show(this, "dont_kill_act_dlg",
					null,
					getString(2131886366),
					getString(android.R.string.ok), getString(android.R.string.cancel),
					new RootFragment());
		} else {
			// Any other dt value closes at once.
			finish();
		}
	}

	@Override
	public void onPositive(final String aTag) {
		final boolean pbIs1st = "dont_kill_act_dlg".equals(aTag);

		if (pbIs1st) {
			try {
				startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS), 100);
			} catch (final Exception poEx) {
				// Fallback when the development settings screen cannot be started.
				startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 100);
			}
		}
	}

	@Override
	public void onCancel2(final String aTag) {
		final boolean pbIs1st = "dont_kill_act_dlg".equals(aTag);

		if (pbIs1st) {
			finish();
		}
	}
}
