/*
 * On click, reaches through the ActionsProxy to its callback's owner and calls registerListener. A
 * null target makes the click do nothing.
 */
package com.lorsaza.gphone.app2sd.widget;

import android.content.DialogInterface;

public final class WndActionClickListener implements DialogInterface.OnClickListener
{
	public final WidgetMainWnd.WidgetConfirmCallback target;

	public WndActionClickListener(ActionsProxy target)
	{
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (target != null)
			((ActionsProxy)target).action.owner.registerListener();
	}
}
