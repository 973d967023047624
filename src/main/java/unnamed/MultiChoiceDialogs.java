/*
 * Builds an AlertDialog that lists checkable items. Each row's check state comes from a boolean
 * array held by the adapter. After the dialog is created, its list view gets a choice mode and an
 * item click listener. That listener receives the adapter, the caller's multi-choice listener and
 * the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;

import androidx.appcompat.app.AlertDialog;
import android.widget.ListView;

public final class MultiChoiceDialogs {
    public static final AlertDialog showMultiChoice(AlertDialog.Builder builder, CharSequence[] charSequenceArr, boolean[] zArr, DialogInterface.OnMultiChoiceClickListener buildTargetHelper) {
        // The states are cloned, so changes touch the adapter's copy and never the caller's array.
        CheckableItemAdapter checkableItemAdapter = new CheckableItemAdapter(builder.getContext(), charSequenceArr, zArr.clone());
        // No click listener is set here; clicks go to the item listener set on the list view once
        // the dialog exists.
        builder.setAdapter(checkableItemAdapter, null);
        AlertDialog dialog = builder.create();
        ListView lineModelList = dialog.getListView();
        lineModelList.setChoiceMode(2);
        lineModelList.setOnItemClickListener(new MultiChoiceItemClickListener(checkableItemAdapter, buildTargetHelper, dialog));
        return dialog;
    }

    public static final class CheckableItemAdapter extends ArrayAdapter<CharSequence> {
        public final boolean[] checkedStates;

        public CheckableItemAdapter(Context context, CharSequence[] charSequenceArr, boolean[] zArr) {
            // Rows use the given layout, with each item's text placed in android.R.id.text1.
            super(context, 2131493000, android.R.id.text1, charSequenceArr);
            this.checkedStates = zArr;
        }

        @Override
        public final long getItemId(int i) {
            // The position serves as the id, which matches hasStableIds returning true as long as
            // the item array stays the same.
            return i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            View view2 = super.getView(i, view, viewGroup);
            CheckableViewHolder checkableViewHolder;
            // A reused row whose tag already holds a view holder keeps it; otherwise a new holder
            // looks up the row's CheckBox.
            if (view2.getTag() instanceof CheckableViewHolder) {
                checkableViewHolder = (CheckableViewHolder) view2.getTag();
            } else {
                checkableViewHolder = new CheckableViewHolder(view2);
                view2.setTag(this);
            }
            boolean checked = this.checkedStates[i];
            // The state is set on the row itself when it is Checkable, and also on its CheckBox,
            // so both show the adapter's value for position i.
            if (view2 instanceof Checkable) {
                ((Checkable) view2).setChecked(checked);
            }
            checkableViewHolder.checkBox.setChecked(checked);
            return view2;
        }

        @Override
        public final boolean hasStableIds() {
            return true;
        }

        public static final class CheckableViewHolder {
            public final CheckBox checkBox;

            public CheckableViewHolder(View view) {
                checkBox = (CheckBox) ViewUtils.requireView(view, 2131296472);
            }
        }
    }
}
