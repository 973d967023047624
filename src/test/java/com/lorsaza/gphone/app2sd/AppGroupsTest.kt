package com.lorsaza.gphone.app2sd

import android.content.Intent
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import com.lorsaza.gphone.app2sd.group.ui.ImportJob
import com.lorsaza.gphone.app2sd.group.ui.ManageAppGroupsWnd
import com.lorsaza.gphone.app2sd.host.Device
import com.lorsaza.gphone.app2sd.host.HostRunner
import com.lorsaza.gphone.app2sd.host.Screen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import unnamed.AppDbLoader
import unnamed.AppDbLoader.Companion.loadDatabase
import unnamed.AppGroup
import unnamed.CategoryEntry
import unnamed.MmkvCache
import unnamed.groupExportCoroutine

/** App groups: a group created in the groups window, an app put in it, exported and imported back; a file without its version row is refused. */
@RunWith(HostRunner::class)
class AppGroupsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun exportedGroupsImportBackWithTheirApps() {
        Device.parse(listOf("app org.example.chess \"Chess\" user internal code=20M data=5M cache=2M",
            "app org.example.atlas \"Atlas\" user internal code=9M data=1M cache=1M"), "test").install(app)
        agreeToQueryAll()
        val screen = Screen(app)
        screen.start(Intent(app, ManageAppGroupsWnd::class.java))
        screen.act("tap:create")
        screen.act("type:name=Games")
        screen.act("tap:OK")
        for (i in 0 until 50) if (!screen.print().contains("\"Games\"")) screen.act("wait:100")
        assertTrue(screen.print(), screen.print().contains("\"Games\""))

        val db = MyAppsDb.getDatabase()
        val games = run(screen) { (db.getDeviceDao().getItems() as List<AppGroup>).first { it.name == "Games" } }
        val chess = run(screen) {
            var pkg = db.getPackageDao().findPkgByName("org.example.chess")
            while (pkg == null) { Thread.sleep(50); pkg = db.getPackageDao().findPkgByName("org.example.chess") }
            pkg
        }
        run(screen) { db.getAppSizeDao().sizeOf(CategoryEntry(chess.id, games.groupId)) }
        val folder = run(screen) { groupExportCoroutine(app, AppDbLoader()) }!!
        run(screen) { db.getAppSizeDao().deleteAll() }

        assertTrue(run(screen) { ImportJob(app, folder)() })
        assertEquals(listOf(Pair("org.example.chess", "Games")), run(screen) { AppDbLoader().loadDatabase() })

        // A file without its version row is refused, and the groups' apps stay as they were.
        val csv = folder.findAppInfo("app_group.csv")!!
        val rows = csv.openInputStream2(app).bufferedReader().use { it.readLines() }.filter { !it.contains("version=") }
        csv.openOutputStream2(app).bufferedWriter().use { out -> rows.forEach { out.write(it + "\n") } }
        assertFalse(run(screen) { ImportJob(app, folder)() })
        assertEquals(listOf(Pair("org.example.chess", "Games")), run(screen) { AppDbLoader().loadDatabase() })
    }

    companion object {
        fun agreeToQueryAll() {
            val store = MmkvCache.Holder.INSTANCE.getDb("allow_query_all_pkgs_perm")
            val editor = store.Editor()
            editor.putBoolean("agree", true)
            editor.apply(true)
        }

        /** Runs the app's suspending code off the main thread while the main looper goes on. */
        fun <T> run(screen: Screen, block: suspend CoroutineScope.() -> T): T {
            val job = GlobalScope.async(Dispatchers.IO, block = block)
            for (i in 0 until 600) if (!job.isCompleted) screen.act("wait:50")
            @Suppress("OPT_IN_USAGE")
            return job.getCompleted()
        }
    }
}
