package com.lorsaza.gphone.app2sd

import android.content.Intent
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.lorsaza.gphone.app2sd.AppGroupsTest.Companion.agreeToQueryAll
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import com.lorsaza.gphone.app2sd.host.Device
import com.lorsaza.gphone.app2sd.host.HostRunner
import com.lorsaza.gphone.app2sd.host.Screen
import com.lorsaza.gphone.app2sd.wnd.ManageAllAppsWnd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** Package changes: the start-up schedules the periodic package job, every 15 minutes, and an install reaches the database. */
@RunWith(HostRunner::class)
class PackageChangesTest {
    @Test
    fun startUpSchedulesThePackageJob() {
        val app = RuntimeEnvironment.getApplication()
        Device.parse(listOf("app org.example.notes \"Notes\" user internal code=12M data=3M cache=1M"), "test").install(app)
        agreeToQueryAll()
        val screen = Screen(app)
        screen.start(Intent(app, ManageAllAppsWnd::class.java))
        var works = listOf<WorkInfo>()
        for (i in 0 until 50) {
            works = WorkManager.getInstance(app).getWorkInfosForUniqueWork("UpdateAppDbPeriodicWorker").get()
            if (works.isNotEmpty()) break
            screen.act("wait:100")
        }
        assertEquals(1, works.size)
        assertTrue(works[0].tags.contains(":ind:{\"itv\":900000}"))

        screen.act("install:app org.example.chess \"Chess\" user internal code=20M data=5M cache=2M")
        val db = MyAppsDb.getDatabase()
        var chess: Any? = null
        for (i in 0 until 100) {
            chess = AppGroupsTest.run(screen) { db.getPackageDao().findPkgByName("org.example.chess") }
            if (chess != null) break
            screen.act("wait:100")
        }
        assertTrue("the installed app is in the database", chess != null)
    }
}
