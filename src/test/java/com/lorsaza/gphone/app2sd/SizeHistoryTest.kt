package com.lorsaza.gphone.app2sd

import android.content.Intent
import com.lorsaza.gphone.app2sd.AppGroupsTest.Companion.agreeToQueryAll
import com.lorsaza.gphone.app2sd.SizeHistory.DeviceSizeHistoryWnd
import com.lorsaza.gphone.app2sd.host.Device
import com.lorsaza.gphone.app2sd.host.HostRunner
import com.lorsaza.gphone.app2sd.host.Screen
import com.lorsaza.gphone.app2sd.wnd.ManageAllAppsWnd
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** Size history: with usage access, the hourly worker records the device's sizes and DeviceSizeHistoryWnd shows them, the apps' sizes included. */
@RunWith(HostRunner::class)
class SizeHistoryTest {
    @Test
    fun theWorkerRecordsADeviceRowThatTheWindowShows() {
        val app = RuntimeEnvironment.getApplication()
        Device.parse(listOf("app org.example.notes \"Notes\" user internal code=12M data=3M cache=1M"), "test").install(app)
        agreeToQueryAll()
        val screen = Screen(app)
        screen.start(Intent(app, ManageAllAppsWnd::class.java))
        screen.act("tap:Grant")
        screen.act("grant")
        screen.act("wait:2000")
        screen.start(Intent(app, DeviceSizeHistoryWnd::class.java))
        screen.act("wait:3600000")
        val appRow = "#m_tvName \"Notes\"\n          MaterialTextView #m_tvSize \"c:1.05 MB\""
        for (i in 0 until 150) if (!screen.print().contains(appRow)) screen.act("wait:100")
        assertTrue(screen.print(), screen.print().contains("\"Cache: "))
        // The app list beside the chart shows each app's size recorded at the chart's time.
        assertTrue(screen.print(), screen.print().contains(appRow))
    }
}
