/*
 * Builds a multi-choice dialog listing the app groups from AppGroupsViewModel. Groups whose IDs
 * appear in the "sc" argument start out checked, and the choice applies to the packages named in
 * "pn" with the IDs in "pi". One boolean array of checked states is shared by CheckedStateUpdater,
 * which the list updates, and CheckedItemsClickListener. onCreateDialog creates that listener, and
 * onDialogShown attaches it to the positive button. The view model comes from the activity's
 * store, factory and extras, so it is scoped to the activity rather than to this fragment.
 */
package unnamed;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelLazy;

import java.util.List;

public final class PackageSelectDialogFragment extends BaseDialogFragment {
    public static final int defaultFlags = 0;
    public final ViewModelLazy viewModel;
    public CheckedItemsClickListener selectionListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public PackageSelectDialogFragment() {
        super();

        // Nothing is resolved here: requireActivity runs only when getValue is first called in
        // onCreateDialog, so the fragment must be attached by then.
        ViewModelLazy viewModelLazy = new ViewModelLazy(ReflectionHelper.getOrCreateKotlinClass(AppGroupsViewModel.class)
                , new ViewModelStoreProducer(this)
                , new ViewModelFactoryProducer(this)
                , new CreationExtrasProducer(this));
        this.viewModel = viewModelLazy;
    }

    @Override
    public final void onDialogShown() {
        final View view;
        final CheckedItemsClickListener listener;
        // Does nothing while the positive button is null; a null selectionListener clears any earlier click
        // listener.
        if ((view = this.positiveButton) != null) {
            // Setting the button's own click listener replaces AlertDialog's handler for it, which
            // would otherwise dismiss the dialog on each click.
            listener = this.selectionListener;
            view.setOnClickListener((listener == null) ? null : listener);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final BaseBundle arguments = this.getArguments();
        AlertDialog dialog = null;
        if (arguments != null) {
            String[] packageNames = arguments.getStringArray("pn");
            // A missing or empty "pn" or "pi" array, or a missing "sc" array, leads to the
            // fallback dialog; an empty "sc" is accepted and leaves every group unchecked.
            if (packageNames != null && packageNames.length != 0) {
                long[] packageIds = arguments.getLongArray("pi");
                if (packageIds != null && packageIds.length != 0) {
                    long[] selectedGroupIds = arguments.getLongArray("sc");
                    if (selectedGroupIds != null) {
                        final List<AppGroup> pkgGroups = ((AppGroupsViewModel) this.viewModel.getValue()).getGroups(false);
                        CharSequence[] names = new CharSequence[pkgGroups.size()];
                        boolean[] checkedStates = new boolean[pkgGroups.size()];

                        // For groups with IDs 3, 7 and 9 and "sc" of {7}, names keeps the three
                        // group names and checkedStates becomes {false, true, false}.
                        for (int a = 0; a < pkgGroups.size(); a++) {
                            AppGroup ig = pkgGroups.get(a);
                            names[a] = ig.name;

                            boolean checked = false;
                            for (int i = 0; i < selectedGroupIds.length; ++i) {
                                if (ig.groupId == selectedGroupIds[i]) {
                                    checked = true;
                                    break;
                                }
                            }
                            if (checked) {
                                checkedStates[a] = true;
                            }
                        }

                        // Gets the same checkedStates array that CheckedStateUpdater writes, so it
                        // sees the user's toggles when the positive button is clicked.
                        this.selectionListener = new CheckedItemsClickListener(pkgGroups, checkedStates, this, packageNames, packageIds);

                        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
                        builder.setTitle(2131886122);
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.setNegativeButton(android.R.string.cancel, null);

                        // A third, neutral button carries GroupDialogClickListener.
                        GroupDialogClickListener neutralHandler = new GroupDialogClickListener(this, 1);
                        builder.setNeutralButton(2131886234, neutralHandler);
                        // showMultiChoice returns the dialog, which is non-null only on this path,
                        // so the fallback below is skipped.
                        dialog = MultiChoiceDialogs.showMultiChoice(builder, names, checkedStates, new CheckedStateUpdater(checkedStates));
                    }
                }
            }
        }

        // Missing or empty arguments: show a message-only dialog instead.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
            builder.setMessage(2131886215);
            dialog = builder.create();
        }
        return dialog;
    }
}
