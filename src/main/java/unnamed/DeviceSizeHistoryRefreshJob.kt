package unnamed

import android.content.Context

suspend fun DeviceSizeHistoryRefreshJob(deviceDao: DeviceSizeHistoryDao2, ctx: Context) {
    // Both numeric arguments to _Add are zero.
    deviceDao._Add(ctx, 0, 0L)
}
