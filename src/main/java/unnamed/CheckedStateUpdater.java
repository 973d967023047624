package unnamed;

import android.content.DialogInterface;

/**
 * Writes each toggle of a multi-choice list into the caller's array of checked states.
 */
public final class CheckedStateUpdater implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checkedStates;

    public CheckedStateUpdater(boolean[] checkedStates) {
        this.checkedStates = checkedStates;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checkedStates[which] = isChecked;
    }
}
