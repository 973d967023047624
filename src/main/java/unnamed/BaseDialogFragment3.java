package unnamed;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog base: the dialog has the style dialogStyle, and subclasses finish their set-up in
 * onStart3, once the dialog is showing.
 */
public abstract class BaseDialogFragment3 extends BaseDialogFragment {
	public static final int DEFAULT_STYLE = DialogFragment.STYLE_NORMAL;

	public int dialogStyle = DEFAULT_STYLE;

	/** Shows a dialog while its host (an activity or a fragment) is alive. */
	public static final class FragmentShower {
		/** True when the dialog was shown. */
		public static boolean show(Object host, BaseDialogFragment dlg, FragmentManager fm, String tag) {
			return BaseDialogFragment.showIfAlive(host, dlg, tag, fm) != null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(dialogStyle, getTheme());
	}

	@Override
	public void onStart() {
		super.onStart();
		onStart3();
	}

	/** Called at each start after the dialog was shown. */
	public void onStart3() {
	}
}
