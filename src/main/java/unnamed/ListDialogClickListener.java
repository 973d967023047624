/*
 * Handles a tap on a list dialog row by asking PermissionHelper to request the permission named at
 * that position. The dialog closes only when requestPermission returns true.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

public final class ListDialogClickListener implements AdapterView.OnItemClickListener {

    public final PermissionHelper handler;
    public final List items;
    public final AlertDialog dialog;

    public ListDialogClickListener(PermissionHelper permissionHelper, List list, AlertDialog alertDialog) {
        this.handler = permissionHelper;
        this.items = list;
        this.dialog = alertDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions outside the list are ignored instead of throwing; items must be Strings, since
        // each is cast before the request.
        if (position < 0) {
            return;
        }
        if (position >= this.items.size()) {
            return;
        }
        Object obj = this.items.get(position);
        if (this.handler.requestPermission((String) obj)) {
            this.dialog.dismiss();
        }
    }
}
