/*
 * Waits for a view to be attached, then moves focus to a second text field and shows the soft
 * keyboard in the activity's window. It acts once: the first attach removes the listener before
 * anything else happens.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class FocusOnAttachListener implements View.OnAttachStateChangeListener {
    public final View triggerView;
    public final View focusView;
    public final Activity activity;

    public FocusOnAttachListener(DirectoryPickerActivity directoryPickerActivity, EditText editText, EditText editText2) {
        this.triggerView = editText;
        this.focusView = editText2;
        this.activity = directoryPickerActivity;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Removing from triggerView makes this one-shot; this works only if the listener was
        // registered on triggerView.
        this.triggerView.removeOnAttachStateChangeListener(this);
        View view2 = this.focusView;
        // The keyboard is shown only when focus was actually taken.
        if (view2.requestFocus()) {
            new WindowInsetsControllerCompat(this.activity.getWindow(), view2).show(WindowInsetsCompat.Type.ime());
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
