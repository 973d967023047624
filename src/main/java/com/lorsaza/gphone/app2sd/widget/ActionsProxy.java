/*
 * Wraps a WidgetMainWndCallback so it can be passed where a WidgetConfirmCallback is expected.
 */
package com.lorsaza.gphone.app2sd.widget;

public final class ActionsProxy implements WidgetMainWnd.WidgetConfirmCallback
{
	public final WidgetMainWndCallback action;

	public ActionsProxy(WidgetMainWndCallback act)
	{
		action = act;
	}
}
