package unnamed

import android.content.Context

suspend fun DeviceSizeHistoryRefreshJob(deviceDao: DeviceSizeHistoryDao2, ctx: Context) {
    // Both numeric arguments to addData are zero.
    deviceDao.addData(ctx, 0, 0L)
}
