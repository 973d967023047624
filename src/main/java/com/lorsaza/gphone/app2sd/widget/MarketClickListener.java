/*
 * On a dialog click, opens the purchase screen when the pro check setting is on; otherwise it
 * sends a view intent for the market details URI.
 */
package com.lorsaza.gphone.app2sd.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import unnamed.AppSettings;
import unnamed.PurchaseActivity;

public final class MarketClickListener implements DialogInterface.OnClickListener
{
	public final Context ctx;

	public MarketClickListener(FragmentActivity target)
	{
		ctx = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (AppSettings.INSTANCE.isProCheckEnabled.get())
			PurchaseActivity.launchIfEnabled(ctx);
		else
		{
			final Uri marketUri = Uri.parse("market://details?id=com.lorsaza.gphone.app2sd.prp");
			final Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
			// If no installed app handles the market scheme, startActivity throws
			// ActivityNotFoundException. It is swallowed, so the click then does nothing instead
			// of crashing.
			try
			{
				ctx.startActivity(intent);
			}
			catch (ActivityNotFoundException ignored)
			{}
		}
	}
}
