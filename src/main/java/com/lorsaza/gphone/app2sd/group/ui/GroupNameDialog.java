/*
 * Dialog that asks for a group name, both to create a group (no original name) and to rename one
 * (original name and id passed as arguments). The launcher packs the id and name into the
 * arguments, onCreateDialog unpacks them and builds the alert with a title chosen by mode, and
 * onViewCreated sets up the text field and then runs validateName. validateName checks the trimmed
 * text for emptiness, forbidden characters and names already held by the activity-scoped
 * AppGroupsViewModel, then enables or disables the OK button and shows or clears the field error.
 */
package com.lorsaza.gphone.app2sd.group.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.os.BundleKt;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelLazy;

import com.lorsaza.gphone.app2sd.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.regex.Pattern;

import unnamed.AppGroup;
import unnamed.AttachStateListener;
import unnamed.BaseDialogFragment3;
import unnamed.BaseInputDialog;
import unnamed.CreationExtrasProducer;
import kotlin.collections.CollectionsKt;
import unnamed.FormatUtils;
import unnamed.GroupDialogClickListener;
import unnamed.AppGroupsViewModel;
import kotlin.reflect.KClass;
import kotlin.Pair;
import kotlin.reflect.KProperty;
import unnamed.ReflectionHelper;
import unnamed.ReflectiveAccessor;
import unnamed.SearchTextWatcher;
import unnamed.ShowEditTextKeyboardTask;
import unnamed.StringSearchKt;
import unnamed.StringUtils;
import unnamed.ViewModelFactoryProducer;
import unnamed.ViewProperty;
import unnamed.ViewRef;

public final class GroupNameDialog extends BaseInputDialog {

    public static final class GroupNameDialogLauncher {
        /**
         * Shows at most one dialog: if a fragment tagged TAG already exists, nothing is added and
         * true is returned. The keys gid and on must match the ones read in onCreateDialog, and a
         * null groupName means create mode.
         */
        public static boolean show(ManageAppGroupsWnd wnd, String groupName, long groupId) {
            final FragmentManager fm = wnd.getSupportFragmentManager();
            if (null == fm.findFragmentByTag(TAG)) {
                final var dlg = new GroupNameDialog();
                dlg.setArguments(BundleKt.bundleOf(new Pair<>("gid", groupId)
                        , new Pair<>("on", groupName)));
                return BaseDialogFragment3.FragmentShower.show(wnd
                        , dlg, fm, TAG);
            }
            return true;
        }
    }

    public static final GroupNameDialogLauncher launcher = new GroupNameDialogLauncher();

    public interface GroupNameListener {
        void onNameChanged(String oldName, String newName, long groupId);
    }

    /**
     * Property keys for the view lookups: index 0 is the TextInputLayout and index 1 is the
     * EditText, and the getValue calls below depend on this order.
     */
    public static final KProperty<Object>[] propertyDelegates = new KProperty[]{
            (KProperty<Object>) ( new ReflectiveAccessor(GroupNameDialog.class
                    , "m_vTextInputLayout", "getM_vTextInputLayout()Lcom/google/android/material/textfield/TextInputLayout;"))
            , (KProperty<Object>) ( new ReflectiveAccessor(GroupNameDialog.class
                    , "m_edName", "getM_edName()Landroid/widget/EditText;")) };

    public static final String TAG = GroupNameDialog.class.getName();

    public final ViewModelLazy viewModel;
    public final ViewProperty m_vTextInputLayout = new ViewProperty<>(new ViewRef(R.id.input_layout));
    public final ViewProperty m_edName = new ViewProperty<>(new ViewRef(R.id.name));

    /**
     * Filled from the arguments in onCreateDialog; m_sGroupName stays null when creating a group,
     * which selects both the title and the duplicate rule in validateName.
     */
    public long m_iGroupId;
    public String m_sGroupName;

    /**
     * The view model is resolved lazily against the activity's ViewModelStore, so the dialog sees
     * the same AppGroupsViewModel and groups list as the hosting activity.
     */
    public GroupNameDialog() {
        final KClass kclass = ReflectionHelper.getOrCreateKotlinClass(AppGroupsViewModel.class);
        viewModel = new ViewModelLazy<>(kclass
                , new StoreOwnerProvider(this)
                , new ViewModelFactoryProducer(this)
                , new CreationExtrasProducer(this));
    }

    @Override
    public final void onViewCreated() {
        final EditText editText = (EditText) m_edName.getValue(this, propertyDelegates[1]);
        final var vLayout = (TextInputLayout) m_vTextInputLayout.getValue(this, propertyDelegates[0]);
        vLayout.setHint(getString(2131886223));
        // The counter and the length filter both use 32, so the shown limit matches what can be
        // entered; longer pasted text is cut to 32 characters.
        vLayout.setCounterMaxLength(32);

        editText.setFilters(new InputFilter[] { (InputFilter)new InputFilter.LengthFilter(32) });
        editText.addTextChangedListener(new SearchTextWatcher(this));
        editText.setText(m_sGroupName);
        // Focus can only be requested once the field is in a window, otherwise the attach listener
        // takes over; the keyboard task is posted so it runs after the current pass.
        if (ViewCompat.isAttachedToWindow(editText)) {
            if (editText.requestFocus()) {
                editText.post(new ShowEditTextKeyboardTask(editText));
            }
        } else {
            editText.addOnAttachStateChangeListener(new AttachStateListener(editText, editText));
        }

        // Validates the initial text so the error and OK state are correct before any typing; for
        // example, an empty field starts with the empty-name error.
        validateName();
    }

    public final void validateName() {
        final String errText;
        EditText editText = (EditText) m_edName.getValue(this, propertyDelegates[1]);
        // Leading and trailing whitespace is ignored, so a field of only spaces counts as empty
        // and " A " is checked as "A".
        final String newName = StringSearchKt.trimWhitespace(editText.getText().toString()).toString();
        if (newName.length() == 0) {
            errText = getString(2131886614);
        } else if (Pattern.compile("[\\\\/\"',;]").matcher(newName).find()) {
            errText = getString(2131886420, ", ; ' \" / \\");
        } else {
            final List<AppGroup> result = ((AppGroupsViewModel) viewModel.getValue())
                    .groups.getValue();
            // A null groups value, for example before the view model has loaded, is treated as no
            // groups, so no duplicate can be found.
            final Iterable groups = (result != null) ? result : CollectionsKt.emptyList();
            boolean bExists = false;
            // Create mode: any exact match with an existing group name is a duplicate, and the
            // loop stops at the first match.
            if (m_sGroupName == null) {
                for (Object element : groups) {
                    final var pg = (AppGroup) element;
                    if (StringUtils.equalsNullSafe(newName, pg.name)) {
                        bExists = true;
                        break;
                    }
                }
            } else {
                // Edit mode: the first exact match is a duplicate unless it equals the original
                // name ignoring case, so leaving "Games" unchanged while renaming "Games" passes.
                for (Object element : groups) {
                    final var pg = (AppGroup) element;
                    if (StringUtils.equalsNullSafe(newName, pg.name)) {
                        // renaming a group to a different case of its own name is allowed
                        bExists = !FormatUtils.equalsIgnoreCase(m_sGroupName, newName, true);
                        break;
                    }
                }
            }
            errText = (bExists ? getString(2131886607) : null);
        }

        // A null error clears the field error and enables OK; when okButton is null, only the
        // error is updated.
        final boolean bOk = (null == errText);
        final View button = okButton;
        if (null != button) {
            button.setEnabled(bOk);
        }
        ((TextInputLayout) m_vTextInputLayout.getValue(this, propertyDelegates[0]))
                .setError(errText);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final var contextThemeWrapper = requireContext();
        final Bundle arguments = getArguments();
        // Without arguments the fields keep 0 and null, which means create mode.
        if (arguments != null) {
            m_iGroupId = arguments.getLong("gid");
            m_sGroupName = arguments.getString("on");
        }

        final var view = LayoutInflater
                .from(contextThemeWrapper)
                .inflate(2131492984, null, false);

        var builder = new AlertDialog.Builder(contextThemeWrapper);
        builder.setTitle((m_sGroupName == null) ? 2131886183 : 2131886528);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, new GroupDialogClickListener(GroupNameDialog.this, 0));
        builder.setNegativeButton(android.R.string.cancel, null);

        final AlertDialog dlg = builder.create();
        final Window window = dlg.getWindow();
        if (null != window) {
            // Asks for the soft keyboard to be shown whenever the dialog window gets input focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dlg;
    }
}
