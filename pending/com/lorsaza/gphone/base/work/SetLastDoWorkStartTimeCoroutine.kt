package com.lorsaza.gphone.base.work

import java.util.UUID

/**
 * Suspending wrapper that hands the key and work UUID to BlWorkData.Data2.
 */
suspend fun setLastDoWorkStartTimeSync(key: String, uuid: UUID) {
    BlWorkData.Data2.setLastDoWorkStartTime(key, uuid)
}
