/*
 * Lets KeyEventDispatcher hand key events straight to an AppCompatDialog's superDispatchKeyEvent,
 * returning whatever the dialog reports about consuming the event.
 */
package unnamed;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.KeyEventDispatcher;

public final class DialogKeyDispatcher implements KeyEventDispatcher.Component {
    public final AppCompatDialog dialog;

    public DialogKeyDispatcher(AppCompatDialog appCompatDialog) {
        this.dialog = appCompatDialog;
    }

    @Override 
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return this.dialog.superDispatchKeyEvent(keyEvent);
    }
}
