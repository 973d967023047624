package unnamed;

import android.view.View;
import android.widget.EditText;

/**
 * Focuses a text field and shows the keyboard once the trigger view is attached to a window; it
 * acts on the first attach only.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
	public final View triggerView;
	public final EditText editText;

	public AttachStateListener(View triggerView, EditText editText) {
		this.triggerView = triggerView;
		this.editText = editText;
	}

	@Override
	public final void onViewAttachedToWindow(View view) {
		triggerView.removeOnAttachStateChangeListener(this);
		if (editText.requestFocus()) {
			editText.post(new ShowEditTextKeyboardTask(editText));
		}
	}

	@Override
	public final void onViewDetachedFromWindow(View view) {
	}
}
