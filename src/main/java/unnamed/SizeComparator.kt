/*
 * Compares two package names by their sizes in the fragment's selectionMap, right size against
 * left, with a missing entry counting as 0.
 */
package unnamed

import com.lorsaza.gphone.app2sd.dash.DashFragment

class SelectionSizeComparator(private val fragment: DashFragment) : BiFunc<String, String, Int> {
    override fun invoke(lhs: String, rhs: String): Int {
        val sizeLeft = fragment.selectionMap[lhs] as Long? ?: 0L
        val sizeRight = fragment.selectionMap[rhs] as Long? ?: 0L
        return CommonUtils.compareLongs(sizeRight, sizeLeft)
    }
}
