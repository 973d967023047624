/*
 * Takes one storage size sample via the DAO with source 1 and the given timestamp.
 */
package unnamed

import android.content.Context

class AddDataByCacheCleanerAction(
    private val dao: DeviceSizeHistoryDao2,
    private val context: Context,
    private val timestamp: Long
) {

    suspend operator fun invoke() {
        dao._Add(context, 1, timestamp)
    }

}
