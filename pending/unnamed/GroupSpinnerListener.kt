package unnamed

import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.lifecycleScope
import com.lorsaza.gphone.app2sd.group.ui.EditAppsOfGroupsWnd
import kotlinx.coroutines.launch

class GroupSpinnerListener(private val wnd: EditAppsOfGroupsWnd) : AdapterView.OnItemSelectedListener {
	override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
		wnd.lifecycleScope.launch {
			// Positions index the loaded group list, so loading must finish first; out-of-range
			// positions leave activeGroupId unchanged.
			wnd.viewModel.awaitLoadingFinished()
			val ds = wnd.viewModel.getGroups(true)
			if (pos in ds.indices) {
				wnd.viewModel.activeGroupId = ds[pos].groupId
			}
		}
	}

	override fun onNothingSelected(parent: AdapterView<*>?) {
	}
}
