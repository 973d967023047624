/*
 * Reads three classes.dex counts on the caller's dispatcher, then passes them to the callback on
 * the main dispatcher.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.withContext

suspend fun checkClassesDex(
    context: Context,
    callback: (Int, Int, Int) -> Unit
) {
    val counts = HistoryUtil.getClassesDexCounts(context)
    withContext(AppDispatchers.main) {
        callback(
            counts[0],
            counts[1],
            counts[2]
        )
    }
}
