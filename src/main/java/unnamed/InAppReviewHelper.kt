package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * In-app-review trigger. Caches a [ReviewInfo] fetched by [requestReviewInfo];
 * [launchReviewFlow] is refused while such a request is still in flight.
 */
object InAppReviewHelper {

    /** Singleton-scoped manager; Application context avoids pinning Activity. */
    private val reviewManager: ReviewManager = run {
        val context: Context = BaseApplication.getInstance()
        // Falls back to the given context when applicationContext is null.
        val appCtx: Context = context.applicationContext ?: context
        ReviewManagerFactory.create(appCtx)
    }

    var reviewInfo: ReviewInfo? = null
    var requestInFlight: Boolean = false

    /**
     * Prefetches a [ReviewInfo] via Play's `requestReviewFlow()` so a later
     * `launchReviewFlow` call can be dispatched immediately.
     */
    suspend fun requestReviewInfo(): Boolean {
        // Cleared first, so a failed request leaves nothing for launchReviewFlow to use.
        reviewInfo = null
        requestInFlight = true
        return try {
            val task = reviewManager.requestReviewFlow()
            suspendCancellableCoroutine { cont ->
                task.addOnCompleteListener { result ->
                    requestInFlight = false
                    if (result.isSuccessful) {
                        reviewInfo = result.result
                    }
                    // A failed task resumes with false and leaves reviewInfo null.
                    cont.resume(result.isSuccessful)
                }
            }
        } catch (_: Throwable) {
            // A throwing call never reaches the listener, so the flag is reset here.
            requestInFlight = false
            false
        }
    }

    /** @return `false` if no prefetched [ReviewInfo] is available or a `requestReviewInfo()` call is still in flight. */
    suspend fun launchReviewFlow(activity: FragmentActivity): Boolean {
        val info = reviewInfo
        if (info == null || requestInFlight) {
            return false
        }
        return try {
            val task = reviewManager.launchReviewFlow(activity, info)
            suspendCancellableCoroutine { cont ->
                task.addOnCompleteListener {
                    // Resumes with true on completion, whether or not the task succeeded.
                    cont.resume(true)
                }
            }
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Requests review info once [op] reaches 10 and at least 14 days have passed
     * since the stored timestamp; below 30 ops, 30 days must have passed.
     */
    @JvmStatic
    fun maybeRequestReview(activity: FragmentActivity, op: Int) {
        // From 10 to 29 ops, 30 days must pass; from 30 ops on, 14 days suffice.
        if (op < 10) {
            return
        }
        // 14 days is 14 × 86,400,000 = 1,209,600,000 ms; 30 days is 2,592,000,000 ms.
        val now = System.currentTimeMillis()
        val last = HistoryUtil.getFirstInstallTime(activity)
        // A stored value of 0 ends here, so no request is made.
        if (last == 0L) return
        // 14 days
        if (now - 1209600000L < last) return
        // 30 days
        if (op < 30 && now - 2592000000L < last) return
        (activity as LifecycleOwner).lifecycleScope.launch(Dispatchers.Default) {
            // Suspends until the activity is at least CREATED before requesting.
            activity.lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                requestReviewInfo()
            }
        }
    }
}
