/*
 * Posted task that asks the input method to show the soft keyboard for an EditText.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

public final class ShowEditTextKeyboardTask implements Runnable {
	public final View view;

	public ShowEditTextKeyboardTask(EditText view) {
		this.view = view;
	}

	@Override
	public void run() {
		View viewObj = view;
		try {
			InputMethodManager imm = ContextCompat.getSystemService(viewObj.getContext(), InputMethodManager.class);
			if (null != imm) {
				// SHOW_IMPLICIT marks this as an implicit request. A missing service skips the
				// call, and any Throwable is swallowed so the posting thread never sees it.
				imm.showSoftInput(viewObj, InputMethodManager.SHOW_IMPLICIT);
			}
		} catch (Throwable ex) {
			// ignored
		}
	}
}
