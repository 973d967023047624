/*
 * Inflates a layout without attaching it to root, retrying on the main thread if a
 * RuntimeException is thrown, then runs block with the view on the main thread.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.okcredit.layout_inflator.OkLayoutInflater

suspend fun OkLayoutInflater.inflate(resId: Int, root: ViewGroup, block: suspend (View) -> Unit) {
    val view = try {
        inflater.value.inflate(resId, root, false)
    } catch (e: RuntimeException) {
        // retry the inflation on the main thread
        withContext(Dispatchers.Main) {
            inflater.value.inflate(resId, root, false)
        }
    }
    withContext(Dispatchers.Main) {
        block(view)
    }
}
