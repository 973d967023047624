/*
 * Selects the packages of the active group. Group id -1 yields allPkgs and -2 yields fallbackPkgs
 * unchanged. Any other id is resolved on the background dispatcher: it collects the pkgId of each
 * groupMembers entry in that group, then keeps the allPkgs items whose id matches.
 */
package unnamed

import androidx.collection.mutableScatterSetOf
import java.util.ArrayList
import kotlinx.coroutines.withContext

class ActiveSortedPkgsLoader(private val viewModel: AppGroupsViewModel,
	private val allPkgs: List<AppItem>,
	private val fallbackPkgs: List<AppItem>,
	private val groupMembers: List<CategoryEntry>) {

	// Returns the packages that belong to the active group
	suspend fun load(): List<AppItem> {
		val groupId = viewModel.getActiveGroupId()
		return if (groupId == -1L) allPkgs else if (groupId == -2L) fallbackPkgs else withContext(AppDispatchers.background) {
			val items: MutableList<CategoryEntry> = ArrayList()
			for (item in groupMembers) {
				if (item.groupId == viewModel.getActiveGroupId()) {
					items.add(item)
				}
			}
			val ids = mutableScatterSetOf<Long>().asMutableSet()
			for (item in items) {
				ids.add(item.pkgId)
			}
			// The output keeps the order of allPkgs, and an empty group yields an empty list.
			val matched: MutableList<AppItem> = ArrayList()
			for (pkg in allPkgs) {
				if (ids.contains(pkg.id)) {
					matched.add(pkg)
				}
			}
			matched
		}
	}
}
