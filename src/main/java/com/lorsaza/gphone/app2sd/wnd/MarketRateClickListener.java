/*
 * Handles the positive button of the large-value warning. With the pro check enabled it calls
 * PurchaseActivity.launchIfEnabled; otherwise it opens the market page of the pro package.
 */
package com.lorsaza.gphone.app2sd.wnd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import unnamed.AppSettings;
import unnamed.BaseApplication;
import unnamed.CoreApp;
import unnamed.PurchaseActivity;

public final class MarketRateClickListener implements DialogInterface.OnClickListener
{
  public MarketRateClickListener(ConfirmLargeValueChangeListener listener) {
    changeListener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The activity is reached through the change listener's fragment, so that fragment must still
    // be attached when the button is pressed.
    Activity activity = changeListener.prefHost.requireActivity();
    CoreApp app = (CoreApp)BaseApplication.getInstance();
    if (AppSettings.INSTANCE.isProCheckEnabled.get())
      PurchaseActivity.launchIfEnabled(activity);
    else {
      Uri uri = Uri.parse("market://details?id=com.lorsaza.gphone.app2sd.prp");
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      try {
        // If no installed app handles the market: scheme, the catch below shows an OK-only dialog,
        // so the button press does not crash.
        activity.startActivity(intent);
      }
      catch (ActivityNotFoundException e) {
        // no app can open the market link
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(2131886622);
        builder.setMessage(2131886621);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
      }
    }
  }

  public final ConfirmLargeValueChangeListener changeListener;
}
