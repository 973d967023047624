package com.lorsaza.gphone.base.work

import java.util.UUID

/**
 * Suspending wrapper that hands the key and work UUID to blWorkData.Data.
 */
suspend fun setLastDoWorkStartTimeSync(key: String, uuid: UUID) {
    blWorkData.Data.setLastDoWorkStartTime(key, uuid)
}
