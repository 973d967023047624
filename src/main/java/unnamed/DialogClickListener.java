/*
 * Dialog button listener that reports the stored list of denied permissions to the helper's host.
 * The host must implement PermissionHelper.PermissionCallbacks.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.List;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final PermissionHelper helper;
    public final List denied;

    public DialogClickListener(PermissionHelper permissionHelper, List list) {
        this.helper = permissionHelper;
        this.denied = list;
    }

    /**
     * The button index is ignored, so any button reports the denial. A host lacking the callbacks
     * interface throws ClassCastException.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ((PermissionHelper.PermissionCallbacks) this.helper.host).onPermissionsDenied(this.denied);
    }
}
