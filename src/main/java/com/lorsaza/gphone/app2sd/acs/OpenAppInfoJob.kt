/*
 * Builds an ActionOpenAppInfo intent for the package and passes it straight to the window's
 * handleIntent, without starting an activity.
 */
package com.lorsaza.gphone.app2sd.acs

import android.content.Intent

internal class OpenAppInfoJob(
    private val wnd: BgBatchTaskerWnd, private val pkg: String
) {
    suspend fun run() {
        val intent = Intent("com.lorsaza.gphone.acc.acs.BgBatchTaskerWnd.ActionOpenAppInfo")
        intent.putExtra("pkg", pkg)
        intent.putExtra("d", true)
        wnd.handleIntent(intent, false)
    }
}
