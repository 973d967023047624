/*
 * Shows an alert dialog fragment with a single OK button and reports the user's answer to the
 * listener that owns it. The companion `show` adds at most one instance, under the tag "td", and
 * that tag later becomes the key passed to the listener. A button press reports true and
 * cancelling reports false. Both go through `notifyResult`, which uses the target fragment if it
 * implements `AccessibilityPermission.DialogResultListener`, and otherwise the host activity if it
 * does.
 */
package unnamed

import com.lorsaza.gphone.app2sd.R
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AutoAccessMsgDialog : BaseResumeActivity(), DialogInterface.OnClickListener {
    init {
        dialogStyle = DEFAULT_RESULT
    }

    companion object {
        const val DEFAULT_RESULT = 0

        @JvmStatic
        fun show(activity: FragmentActivity): Boolean {
            val fm = activity.supportFragmentManager
            // An instance already present under "td" counts as success, so repeated calls never
            // add a second dialog.
            return if (fm.findFragmentByTag("td") != null) {
                true
            } else if (!blBaseGgFrgWnd.IsWndInvalid(activity)) {
                FragmentShower.show(activity, AutoAccessMsgDialog().apply { arguments = bundleOf("nothing" to false) }, fm, "td")
            } else {
                false
            }
        }
    }

    override fun onCancel(di: DialogInterface) {
        // Without a tag, cancelling reports nothing.
        tag?.also {
            notifyResult(it, false)
        }
    }

    /**
     * `onCreateDialog` sets only a positive button, with this object as its listener, so every
     * click here reports true.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        tag?.also {
            notifyResult(it, true)
        }
    }

    // Reports the result to the target fragment, or else to the hosting activity, after a short delay
    fun notifyResult(pendingKey: String, result: Boolean) {
        val args = requireArguments()
        val targetFragment = targetFragment
        if (targetFragment is AccessibilityPermission.DialogResultListener) {
            // `launchWhenResumed` holds the block until the listener's lifecycle is resumed, and
            // it then waits 500 ms on the main dispatcher before calling back.
            targetFragment.lifecycleScope.launchWhenResumed {
                withContext(AppDispatchers.main) {
                    delay(500)
                    if (result) {
                        targetFragment.onDialogResult(pendingKey)
                    } else {
                        targetFragment.onDialogCancel(pendingKey)
                    }
                }
            }
        } else {
            val activity = activity
            // If neither the target fragment nor the activity implements the listener, the result
            // is dropped and no callback runs.
            if (activity is AccessibilityPermission.DialogResultListener) {
                activity.lifecycleScope.launchWhenResumed {
                    withContext(AppDispatchers.main) {
                        delay(500)
                        if (result) {
                            activity.onDialogResult(pendingKey)
                        } else {
                            activity.onDialogCancel(pendingKey)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = AlertDialog.Builder(context)
        builder.setPositiveButton(android.R.string.ok, this)
        setupMessage(context, "UseAutoAccessAndPipMsgDlgFrg", builder, getString(R.string.requestAutoAccess), savedInstanceState)
        return builder.create()
    }
}
