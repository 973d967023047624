package unnamed;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * Stores the "don't ask again" checkbox of a dialog under the dialog's key as soon as it changes.
 */
public final class DontAskAgainCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final String key;

    public DontAskAgainCheckListener(Context context, String key) {
        this.key = key;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DontAskAgainDialog.setDontAskAgain(key, isChecked);
    }
}
