/*
 * Waits 500 ms when a transition mode is on, then shows or clears the window's move-to-SD icon.
 */
package com.lorsaza.gphone.app2sd.wnd

import android.widget.ImageView
import com.lorsaza.gphone.app2sd.R
import kotlinx.coroutines.delay
import unnamed.AppInfoEntry

suspend fun AppOptsWnd.delayedIconRefresh(appInfo: AppInfoEntry) {
    if (sharedElementMode || transitionEnabled)
        delay(500)
    val iv = getView(R.id.icon) as ImageView?
    if (null != iv) {
        // All three must hold; otherwise the icon is cleared.
        if (0 != appInfo.permissionFlags && appInfo.canMoveNow() &&
            PrefWnd.isSdCardPresent()
        ) {
            iv.setImageResource(R.drawable.ic_norm2sd_24px)
        } else
            iv.setImageDrawable(null)
    }
}
