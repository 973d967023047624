/*
 * Posted task that asks the input method to show the soft keyboard for a view, with no flags.
 * Exceptions are not caught and reach the thread that runs it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ShowViewKeyboardTask implements Runnable {
	public final View view;

	public ShowViewKeyboardTask(View view) {
		this.view = view;
	}

	@Override
	public void run() {
		View viewObj = view;
		InputMethodManager imm = (InputMethodManager)viewObj.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(viewObj, 0);
	}
}
