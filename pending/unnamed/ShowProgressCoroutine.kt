package unnamed

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Shows a progress dialog while [block] runs and dismisses it afterwards;
 * both steps are skipped once the scope is no longer active.
 */
suspend fun <T> CoroutineScope.showProgressCoroutine(fragment: Fragment, title: CharSequence?, message: CharSequence?, block: suspend () -> T
): T {
    // Stays null when the scope is already inactive, so the dismiss step below is skipped too.
    var pd: ProgressDialogHandle? = null
    if (isActive) {
        pd = ProgressDialogFragment.show(fragment, title, message, ProgressDialogHandle())
    }

    // Runs even when no dialog was shown; its result is returned either way.
    val result = block()
    if (isActive && pd != null) {
        val activity = pd.getActivity()
        if (activity == null || !CommonUtils.isActivityAlive(activity)) {
            try {
                pd.dismiss(true, false)
            } catch (_: Exception) {
            }
        }
    }
    return result
}
