package com.lorsaza.gphone.app2sd

import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.os.Process
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.lorsaza.gphone.app2sd.AppGroupsTest.Companion.agreeToQueryAll
import com.lorsaza.gphone.app2sd.SizeHistory.DeviceSizeHistoryWnd
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import com.lorsaza.gphone.app2sd.group.SizeHistoryUpdateWorker
import com.lorsaza.gphone.app2sd.host.Device
import com.lorsaza.gphone.app2sd.host.HostRunner
import com.lorsaza.gphone.app2sd.host.Screen
import com.lorsaza.gphone.app2sd.wnd.ManageAllAppsWnd
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BackgroundExecutor
import unnamed.MaintenanceJob

/** Size history: with usage access, the hourly worker records the device's sizes and DeviceSizeHistoryWnd shows them, the apps' sizes included, in a list that scrolls while it is sorted again; a refresh adds a point with the sizes of then. */
@RunWith(HostRunner::class)
class SizeHistoryTest {
    /** The apps installed, usage access granted in the main window, then the size history an hour later. */
    private fun historyOf(apps: List<String>): Screen {
        val app = RuntimeEnvironment.getApplication()
        Device.parse(apps, "test").install(app)
        ManageAllAppsWndTest.clearSizesOfEarlierTests(app)
        agreeToQueryAll()
        val screen = Screen(app)
        screen.start(Intent(app, ManageAllAppsWnd::class.java))
        screen.act("tap:Grant")
        screen.act("grant")
        screen.act("wait:2000")
        screen.start(Intent(app, DeviceSizeHistoryWnd::class.java))
        screen.act("wait:3600000")
        return screen
    }

    @Test
    fun theWorkerRecordsADeviceRowThatTheWindowShows() {
        val screen = historyOf(listOf("app org.example.notes \"Notes\" user internal code=12M data=3M cache=1M"))
        val appRow = "#m_tvName \"Notes\"\n          MaterialTextView #m_tvSize \"c:1.05 MB\""
        for (i in 0 until 150) if (!screen.print().contains(appRow) || !screen.print().contains("\"Cache: ")) screen.act("wait:100")
        assertTrue(screen.print(), screen.print().contains("\"Cache: "))
        // The app list beside the chart shows each app's size recorded at the chart's time.
        assertTrue(screen.print(), screen.print().contains(appRow))
    }

    @Test
    fun theAppListScrollsWhileItIsSortedAgain() {
        val screen = historyOf((10..24).map { "app org.example.app$it \"App $it\" user internal code=${it}M data=3M cache=${it}M" })
        for (i in 0 until 150) if (!screen.print().contains("\"App 24\"")) screen.act("wait:100")
        val list = screen.find("m_rvApps") as RecyclerView
        var rebuilt = false
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { rebuilt = true }
        })
        // The user shows the data sizes too and scrolls the list while it is sorted again in the background.
        assertTrue(shadowOf(screen.activity()).clickMenuItem(R.id.mi_show_data))
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10000
        while (!rebuilt && System.currentTimeMillis() < end) {
            if (!looper.isIdle) looper.runOneTask() else Thread.sleep(5)
            list.scrollBy(0, 5000)
            list.scrollBy(0, -5000)
        }
        assertTrue(rebuilt)
    }

    @Test
    fun aRefreshAddsAPointWithTheNewSizes() {
        val app = RuntimeEnvironment.getApplication()
        Device.parse(listOf("app org.example.podcasts \"Podcasts\" user internal code=30M data=4M cache=1M"), "test").install(app)
        ManageAllAppsWndTest.clearSizesOfEarlierTests(app)
        val screen = Screen(app)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        MyAppsDb.launchBackgroundInit()
        runBlocking { SizeHistoryUpdateWorker.scheduleHistoryUpdate(app) }
        // With the hourly work present, scheduling enqueues nothing and does not go on calling itself.
        assertFalse(runBlocking { SizeHistoryUpdateWorker.scheduleHistoryUpdate(app) })
        val scheduling = (0 until 20).any {
            Thread.sleep(10)
            Thread.getAllStackTraces().values.any { trace -> trace.any { it.methodName == "scheduleHistoryUpdate" } }
        }
        assertFalse(scheduling)
        // A refresh (the launch flow's last job) records the sizes the device has then.
        screen.act("size:org.example.podcasts cache=5M")
        BackgroundExecutor.execute(MaintenanceJob())
        screen.act("wait:2500")
        val work = WorkManager.getInstance(app)
        for (i in 0 until 100) if (work.getWorkInfosForUniqueWork("AddDataWhenRefreshWorker").get().any { !it.state.isFinished }) {
            Thread.sleep(100)
            screen.act("wait:100")
        }
        screen.start(Intent(app, DeviceSizeHistoryWnd::class.java))
        for (i in 0 until 50) if (!screen.print().contains("\"Cache: 5.24 MB\"")) screen.act("wait:100")
        assertTrue(screen.print(), screen.print().contains("\"Cache: 5.24 MB\""))
    }
}
