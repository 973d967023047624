/*
 * On the main dispatcher, puts the given view into the settings container. It first removes the
 * back child if one is present, then adds the view and sets contentReady on the holder. After that
 * it runs block with the view.
 */
package unnamed

import com.lorsaza.gphone.app2sd.R
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.withContext

suspend fun LayoutInflaterSetContentView(inflaterHolder: FlowController, activity: Activity, view: View, block: suspend (View) -> Unit) =
    withContext(AppDispatchers.main) {
        val parent = activity.findViewById<ViewGroup>(R.id.app_setting_frag_parent)!!
        val containerBack = ViewUtils.findChildView<View>(parent, R.id.app_setting_frag_parent_back)
        if (containerBack != null) {
            parent.removeView(containerBack)
        }
        parent.addView(view)
        inflaterHolder.contentReady = true
        block(view)
    }
