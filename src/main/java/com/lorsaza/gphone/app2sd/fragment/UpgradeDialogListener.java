/*
 * Handles a click on the upgrade dialog's buttons. When the pro-check setting is on, it hands off
 * to the purchase flow. Otherwise it opens the store page of a fixed package and shows an alert
 * when no store app can open it. The which argument is ignored, so every button this listener is
 * attached to does the same.
 */
package com.lorsaza.gphone.app2sd.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import unnamed.AppSettings;
import unnamed.PurchaseActivity;

/**
 * Dialog listener that starts the purchase flow or opens the store page
 */
public final class UpgradeDialogListener implements DialogInterface.OnClickListener {
	public final Context context;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The environment
	 */
	public UpgradeDialogListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Read on every click, so a change to the setting takes effect without recreating the
		// listener.
		final boolean paidApp = AppSettings.INSTANCE.isProCheckEnabled.get();
		if (paidApp)
			PurchaseActivity.launchIfEnabled(context);
		else {
			final Uri uri = Uri.parse("market://details?id=com.lorsaza.gphone.app2sd.prp");
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				final AlertDialog.Builder b = new AlertDialog.Builder(context);
				b.setTitle(2131886622);
				b.setMessage(2131886621);
				b.setPositiveButton(android.R.string.ok, null);
				b.show();
			}
		}
	}
}
