package com.lorsaza.gphone.app2sd.group

import kotlinx.coroutines.delay

/**
 * Suspends until the table state of [appsDb] becomes 3 (inited), polling every 100 ms.
 *
 * @param appsDb database instance to poll for initialization state.
 */
internal suspend fun MyAppsDb.Companion.waitUntilInited(appsDb: MyAppsDb) {
    // No timeout: exits only on state 3, or by cancellation, which delay observes.
    while (true) {
        val state = appsDb.tableState.value
        if (state == 3) {
            break
        }
        delay(100L)
    }
}
