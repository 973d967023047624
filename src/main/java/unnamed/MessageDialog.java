/*
 * Dialog fragment that shows a title and a message through the setup it inherits from
 * AccessibilityPermission.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public final class MessageDialog extends AccessibilityPermission {
    public static final int DEFAULT_CODE = 0;

    @Override
    @SuppressLint("MissingSuperCall")
    public final void onCreate(Bundle savedInstanceState) {
        // Skips the superclass onCreate, as the lint suppression allows, and runs dialog setup
        // with the wrapped host activity instead.
        setupDialog(FragmentHelper.wrap(getActivity()), savedInstanceState);
    }

    public static MessageDialog newInstance(FragmentActivity activity, CharSequence title, CharSequence msg) {
        // Passes a new instance and its class name to the shared factory.
        return AccessibilityPermission.createInstance(activity, title, msg, new MessageDialog(), MessageDialog.class.getName());
    }

}
