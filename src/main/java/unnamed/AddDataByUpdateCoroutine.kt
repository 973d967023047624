/*
 * Calls the dao's _Add with the context, 3 and the given update time. It then hands loadLatestHour
 * a cutoff based on local midnight thirty days ago.
 */
package unnamed

import android.content.Context
import java.util.Calendar

class AddDataByUpdateCoroutine(
    private val dao: DeviceSizeHistoryDao2,
    private val context: Context,
    private val updateTime: Long
) {
    suspend fun invokeSuspend() {
        dao._Add(context, 3, updateTime)
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, -30)
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        // One millisecond is subtracted so the cutoff falls just before that midnight, for example
        // 23:59:59.999 on the previous day.
        dao.loadLatestHour(cal.timeInMillis - 1L)
    }
}
