package unnamed

import android.view.View
import com.lorsaza.gphone.app2sd.group.ui.GroupNameDialog
import com.lorsaza.gphone.app2sd.group.ui.ManageAppGroupsWnd

/**
 * Click on a control of the group list window; type 3 is its create button, which opens the name
 * dialog for a new group (no name, id 0).
 */
class ToolbarClickListener(private val type: Int, private val wnd: ManageAppGroupsWnd) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 3) {
            GroupNameDialog.GroupNameDialogLauncher.show(wnd, null, 0L)
        }
    }
}
