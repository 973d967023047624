/*
 * Shows a single-choice alert dialog with a title, preselected item and cancel button, and routes
 * item clicks to a LocaleChoiceListener built from this helper, the activity and both locale
 * arrays.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

public abstract class ChoiceDialogBase extends LocaleHelper {
    public final void showChoiceDialog(FragmentActivity activity, String title, String[] items, int checkedItem, Locale[] locales, String[] localeNames) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        LocaleChoiceListener onClickListener = new LocaleChoiceListener(this, activity, locales, localeNames);
        builder.setSingleChoiceItems(items, checkedItem, onClickListener);
        // A null listener makes Cancel only close the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
