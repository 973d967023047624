/*
 * Waits for the helper's lifecycle to be resumed. Then, if this scope has not been cancelled, it
 * increments stepIndex before calling advanceStep.
 */
package unnamed

import androidx.lifecycle.withResumed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend inline fun CoroutineScope.ShowcaseGoNextStepCoroutine(toastHelper: ToastHelper) = toastHelper.lifecycleRegistry.withResumed {
    if (isActive) {
        toastHelper.stepIndex++
        ToastHelper.advanceStep(toastHelper)
    }
}
