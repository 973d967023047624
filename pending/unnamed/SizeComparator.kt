package unnamed

import com.lorsaza.gphone.app2sd.dash.DashFragment

class SizeComparator(private val fragment: DashFragment) : (String, String) -> Int {
    override fun invoke(lhs: String, rhs: String): Int {
        val sizeLeft = fragment.selectionMap[lhs] ?: 0L
        val sizeRight = fragment.selectionMap[rhs] ?: 0L
        // Arguments are swapped so larger sizes sort first. Missing entries count as 0.
        return CommonUtils.compareLong(sizeRight, sizeLeft)
    }
}
