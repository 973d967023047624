package unnamed;

import android.widget.Button;

/**
 * Dialog with an input field: once the dialog shows, okButton is its positive button and the
 * subclass sets up its views in onViewCreated.
 */
public abstract class BaseInputDialog extends BaseDialogFragment {
	public Button okButton;

	@Override
	public void onDialogShown() {
		okButton = positiveButton;
		onViewCreated();
	}

	/** Called once the dialog's views exist and okButton is set. */
	public abstract void onViewCreated();
}
