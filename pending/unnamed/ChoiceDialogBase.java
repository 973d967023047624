package unnamed;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

public abstract class ChoiceDialogBase extends LocaleHelper {
    /**
     * A tap goes to LocaleChoiceListener along with the activity and both locale arrays;
     * checkedItem marks the preselected entry.
     */
    public final void showChoiceDialog(FragmentActivity activity, String title, String[] items, int checkedItem, Locale[] locales, String[] localeNames) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertController.AlertParams alertParams = builder.黂;
        alertParams.躩 = title;
        LocaleChoiceListener onClickListener = new LocaleChoiceListener(this, activity, locales, localeNames);
        alertParams.籧 = items;
        alertParams.欚 = onClickListener;
        alertParams.齸 = checkedItem;
        alertParams.纙 = true;
        builder.纊(android.R.string.cancel, null);
        builder.鼵();
    }
}
