/*
 * Dialog button listener that finishes the WidgetMainWnd it was built with, whichever button is
 * clicked.
 */
package com.lorsaza.gphone.app2sd.widget;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishClickListener implements DialogInterface.OnClickListener
{
	public final Activity activity;

	public FinishClickListener(WidgetMainWnd target)
	{
		activity = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
