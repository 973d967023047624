package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.lorsaza.gphone.app2sd.dash.DashboardWnd;
import com.lorsaza.gphone.app2sd.group.MyAppsDb;
import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.wnd.BatchMoveAppsWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundExecutor;
import unnamed.MaintenanceJob;

/** The dashboard's cache and uninstall panels show the device's apps, sized again after a batch. */
@RunWith(HostRunner.class)
public class DashboardWndTest {
    @Test
    public void cachePanelFillsFromTheDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Notes is unused too: the uninstall panel lists the unused apps (group -2) by default.
        Device.parse(List.of("app org.example.notes \"Notes\" user internal code=12M data=3M cache=1M unused",
                "services play"), "test").install(app);
        ManageAllAppsWndTest.clearSizesOfEarlierTests(app);
        Screen screen = new Screen(app);
        // Usage access, which the user gave in setup, lets the app read which apps are unused.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] thrown = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        try {
            // The packages came after the app started: the app's tables take them in as on a
            // package change; then, as the launcher's flow ends, the size calculation starts and
            // the dashboard opens.
            MyAppsDb.Companion.launchBackgroundInit();
            BackgroundExecutor.execute(new MaintenanceJob());
            screen.start(new Intent(app, DashboardWnd.class));
            String shown = screen.print();
            for (int i = 0; i < 50 && !(shown.contains("#app_title \"Notes\"") && shown.contains("#m_tvTitle \"Notes\"")); i++) {
                screen.act("wait:100");
                shown = screen.print();
            }
            // Notes has 1M of cache.
            assertTrue(shown, shown.contains("#content_text \"1.05 MB (1 apps)\""));
            assertTrue(shown, shown.contains("#app_title \"Notes\""));
            assertTrue(shown, shown.contains("#m_tvTitle \"Notes\"\n                    MaterialTextView #m_tvDesc \"16.78 MB\""));
            // An app installed since then is sized in its row once the refresh has calculated it.
            screen.act("install:org.example.big \"Big Cache\" user internal code=1M data=1M cache=500M");
            screen.act("menu:Refresh");
            for (int i = 0; i < 100 && !shown.contains("#app_title \"Big Cache\""); i++) {
                screen.act("wait:100");
                shown = screen.print();
            }
            assertTrue(shown, shown.contains("#app_title \"Big Cache\"\n                    MaterialTextView #app_desc \"c:524.29 MB\""));
            assertNull(thrown[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void cacheRowKeepsItsSizeAfterABatch() throws Exception {
        Screen screen = dashboard("storage internal 64G free 21G", "storage sd 32G free 30G",
                "app org.example.big \"Big Cache\" user internal code=1M data=1M cache=500M move=auto",
                "app org.example.notes \"Notes\" user internal code=1M data=1M cache=1M move=auto");
        String row = "#app_title \"Big Cache\"\n                    MaterialTextView #app_desc \"c:524.29 MB\"";
        for (int i = 0; i < 50 && !screen.print().contains(row); i++) screen.act("wait:100");
        assertTrue(screen.print(), screen.print().contains(row));
        // A move batch lists both apps and moves Notes by hand; back on the dashboard, Big Cache keeps its size.
        BatchMoveAppsWnd.start(screen.activity(), new ArrayList<>(List.of("org.example.big", "org.example.notes")), false, -1, true);
        for (String step : List.of("wait:500", "item:Big Cache", "tap:auto_access", "tap:btn", "item:Lets the app show its progress window over other apps while it works.",
                "grant", "wait:1500", "move:org.example.notes=sd", "back", "back", "wait:3000")) {
            screen.act(step);
        }
        assertTrue(screen.print(), screen.print().contains(row));
    }

    @Test
    public void cacheRowTakesTheNewSizeAfterRefresh() throws Exception {
        Screen screen = dashboard("app org.example.photos \"Photo Lab\" user internal code=60M data=300M cache=210M");
        String row = "#app_title \"Photo Lab\"\n                    MaterialTextView #app_desc \"c:";
        for (int i = 0; i < 50 && !screen.print().contains(row + "220.2 MB\""); i++) screen.act("wait:100");
        assertTrue(screen.print(), screen.print().contains(row + "220.2 MB\""));
        // The app's cache grows; the refresh calculates it again and the row shows its new size.
        screen.act("size:org.example.photos cache=350M");
        screen.act("menu:Refresh");
        for (int i = 0; i < 100 && !screen.print().contains(row + "367 MB\""); i++) screen.act("wait:100");
        assertTrue(screen.print(), screen.print().contains(row + "367 MB\""));
    }

    /** The dashboard on a device of these lines, with usage access and its sizes not yet calculated. */
    private static Screen dashboard(String... device) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of(device), "test").install(app);
        ManageAllAppsWndTest.clearSizesOfEarlierTests(app);
        Screen screen = new Screen(app);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        MyAppsDb.Companion.launchBackgroundInit();
        BackgroundExecutor.execute(new MaintenanceJob());
        screen.start(new Intent(app, DashboardWnd.class));
        return screen;
    }
}
