/*
 * Revalidates the group name in a GroupNameDialog after each text change. The before and during
 * callbacks do nothing; only afterTextChanged calls the dialog's validateName.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsaza.gphone.app2sd.group.ui.GroupNameDialog;

public final class SearchTextWatcher implements TextWatcher {
    public final GroupNameDialog host;

    public SearchTextWatcher(GroupNameDialog dialog) {
        this.host = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int diff, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        GroupNameDialog dialog = this.host;
        GroupNameDialog.GroupNameDialogLauncher launcher = GroupNameDialog.launcher;
        // Called after every edit, including one that empties the field.
        dialog.validateName();
    }
}
