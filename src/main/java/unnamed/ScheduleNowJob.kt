/*
 * Queues one background size calculation for the given packages.
 */
package unnamed

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import com.lorsaza.gphone.app2sd.widget.CalcPkgSizeWorker
import com.lorsaza.gphone.base.work.blWorkData.BigInputData
import com.lorsaza.gphone.base.work.WorkManagerHelper
import org.json.JSONObject

internal suspend fun scheduleNowJob(context: Context, pkgList: Set<String>?) {
    // The constraints are built with no conditions, so the work can run without waiting on any
    // device state.
    val worker = OneTimeWorkRequest.Builder(CalcPkgSizeWorker::class.java)
        .addTag("CalcPkgSizeWorker")
        .setConstraints(
            Constraints.Builder()
                .build()
        ).build()
    val json = JSONObject()
    CommonUtils.putStringArray(json, "pkgs", pkgList?.toTypedArray())
    // The package list is stored under the request's id before the request is enqueued.
    BigInputData.set(worker.id, json)
    // The unique name is shared, so a new request is appended to an existing chain for that name
    // or replaces it.
    WorkManagerHelper.enqueueUniqueOneTimeWork(
        WorkManagerHelper.getWorkManagerImpl(context),
        "CalcPkgSizeWorker",
        ExistingWorkPolicy.APPEND_OR_REPLACE,
        worker
    )
}
