package unnamed

import androidx.fragment.app.Fragment
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Shows a progress dialog while [block] runs and dismisses it afterwards;
 * both steps are skipped once the scope is no longer active.
 */
suspend fun <T> CoroutineScope.showProgressCoroutine(fragment: Fragment, title: CharSequence?, message: CharSequence?, block: suspend () -> T
): T {
    // Stays null when the scope is already inactive, so the dismiss step below is skipped too.
    var pd: ProgressDialogFragment? = null
    if (isActive) {
        pd = ProgressDialogFragment.show(fragment, title, message, ProgressDialogFragment())
    }

    // Runs even when no dialog was shown; its result is returned either way.
    val result = try {
        block()
    } finally {
    if (isActive && pd != null) {
        val activity = pd.getActivity()
        if (activity == null || !blBaseGgFrgWnd.IsWndInvalid(activity)) {
            try {
                pd.dismissAllowingStateLoss()
            } catch (_: Exception) {
            }
        }
    }
    }
    return result
}
