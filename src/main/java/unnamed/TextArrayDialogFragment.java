/*
 * Shows a single-choice dialog titled sort_by that lists the sort_apps entries with the stored
 * sort mode preselected; ItemClickListener handles the choice.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public final class TextArrayDialogFragment extends BaseDialogFragment {
    public static final int DEFAULT_SELECTION = 0;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.sort_by);
        int selected = AppPreferences.INSTANCE.getSortMode();
        builder.setSingleChoiceItems(R.array.sort_apps, selected, new ItemClickListener());
        return builder.create();
    }
}
