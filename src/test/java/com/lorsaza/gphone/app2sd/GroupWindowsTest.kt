package com.lorsaza.gphone.app2sd

import android.content.Intent
import com.lorsaza.gphone.app2sd.AppGroupsTest.Companion.agreeToQueryAll
import com.lorsaza.gphone.app2sd.group.ui.ShowAppsOfGroupsWnd
import com.lorsaza.gphone.app2sd.host.Device
import com.lorsaza.gphone.app2sd.host.HostRunner
import com.lorsaza.gphone.app2sd.host.Screen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** The group window's next button selects the next group, whose apps the list then shows. */
@RunWith(HostRunner::class)
class GroupWindowsTest {
    @Test
    fun nextButtonShowsTheNextGroupsApps() {
        val app = RuntimeEnvironment.getApplication()
        Device.parse(listOf("app org.example.chess \"Chess\" user internal code=20M data=5M cache=2M unused",
            "app org.example.atlas \"Atlas\" user internal code=9M data=1M cache=1M"), "test").install(app)
        agreeToQueryAll()
        val screen = Screen(app)
        screen.start(Intent(app, ShowAppsOfGroupsWnd::class.java))
        screen.act("tap:Grant")
        screen.act("grant")
        for (i in 0 until 50) if (!screen.print().contains("\"Atlas\"")) screen.act("wait:100")
        screen.act("tap:group_next_button")
        var shown = screen.print()
        for (i in 0 until 50) if (shown.contains("\"Atlas\"") || !shown.contains("\"Chess\"")) { screen.act("wait:100"); shown = screen.print() }
        assertTrue(shown, shown.contains("\"* Unused apps (1)\"") && shown.contains("\"Chess\"") && !shown.contains("\"Atlas\""))
    }
}
