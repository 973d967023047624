/*
 * Links a group spinner to an AppGroupsViewModel: picking an item makes that group active once the
 * model has finished loading, and stepper buttons move the spinner's selection.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.lorsaza.gphone.app2sd.group.ui.EditAppsOfGroupsWnd
import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd
import kotlinx.coroutines.launch

class GroupSpinnerListener(private val wnd: FragmentActivity, private val viewModel: () -> AppGroupsViewModel) : AdapterView.OnItemSelectedListener {
	constructor(wnd: EditAppsOfGroupsWnd) : this(wnd, { wnd.getViewModel() })

	constructor(wnd: ShowAppsOfGroupsWnd) : this(wnd, { wnd.getGroupViewModel() })

	override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
		wnd.lifecycleScope.launch {
			// The model is fetched only when an item is picked, not when the listener is built.
			val vm = viewModel()
			vm.awaitLoadingFinished()
			val ds = vm.getGroups(true)
			// Positions outside the loaded group list are ignored.
			if (pos in ds.indices) {
				vm.setActiveGroupId(ds[pos].groupId)
			}
		}
	}

	override fun onNothingSelected(parent: AdapterView<*>?) {
	}

	companion object {
		/** The previous (-1) or next (1) button: selects that group in the spinner, whose listener loads it; nothing at the ends. */
		@JvmStatic
		fun stepper(spinner: AdapterView<*>, step: Int) = View.OnClickListener {
			// At position 0 with step -1, pos is -1, so nothing changes; the same holds past the
			// last item.
			val pos = spinner.selectedItemPosition + step
			if (pos in 0 until spinner.count) spinner.setSelection(pos)
		}
	}
}
