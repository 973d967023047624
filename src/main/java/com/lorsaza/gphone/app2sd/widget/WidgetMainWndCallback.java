/*
 * Holds the owning widget window for the startup logic that registerListener binds on each resume.
 */
package com.lorsaza.gphone.app2sd.widget;

import unnamed.ContextBinding;

public final class WidgetMainWndCallback implements ContextBinding.Listener {
    public final WidgetMainWnd owner;

    public WidgetMainWndCallback(final WidgetMainWnd p1) {
        super();
        this.owner = p1;
    }
}
