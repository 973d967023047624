/*
 * On a dialog click, opens the market details page and finishes the activity. If no app can handle
 * the URI, it shows an alert instead and finishes the activity only when that alert's OK button is
 * clicked.
 */
package com.lorsaza.gphone.app2sd.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.app2sd.R;

public final class MarketDialogClickListener implements DialogInterface.OnClickListener
{
	public final Activity activity;

	public MarketDialogClickListener(WidgetMainWnd target)
	{
		activity = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final Uri marketUri = Uri.parse("market://details?id=com.lorsaza.gphone.app2sd.prp");
		final Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
		try
		{
			activity.startActivity(intent);
			// This is reached only if startActivity did not throw, so a failed launch keeps the
			// activity open for the fallback alert below.
			activity.finish();
		}
		catch (ActivityNotFoundException e)
		{
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
			{
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			};
			// The alert is built on the activity rather than on the clicked dialog, so it can
			// still be shown after that dialog is dismissed.
			new AlertDialog.Builder(activity)
					.setTitle(R.string.prompt)
					.setMessage(R.string.market_not_found)
					.setPositiveButton(android.R.string.ok, listener)
					.show();
		}
	}
}
