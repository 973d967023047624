/*
 * Toggles one row of a multi-choice dialog list. The adapter's checkedStates array holds the
 * state. The ListView's checked row is set to match, and the adapter redraws before the optional
 * listener hears the new value.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

public final class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
    public final MultiChoiceDialogs.CheckableItemAdapter checkState;
    public final DialogInterface.OnMultiChoiceClickListener listener;
    public final AlertDialog dialog;

    public MultiChoiceItemClickListener(MultiChoiceDialogs.CheckableItemAdapter adapter,
                                         DialogInterface.OnMultiChoiceClickListener listener,
                                         AlertDialog dialog) {
        this.checkState = adapter;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Toggle the checked state of the checkbox.
        final boolean newValue = !checkState.checkedStates[position];

        ((ListView)parent).setItemChecked(position, newValue);
        // position must lie within checkedStates, or the array access throws.
        checkState.checkedStates[position] = newValue;
        checkState.notifyDataSetChanged();

        // With no listener, the toggle only updates the list and adapter.
        if (null != listener) {
            listener.onClick(dialog, position, newValue);
        }
    }
}
