package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.wnd.ClearAppsCacheWnd;
import com.lorsaza.gphone.app2sd.wnd.ManageAllAppsWnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.BackgroundExecutor;
import unnamed.CacheSizeTask;
import unnamed.MaintenanceJob;

/** The default main window shows the apps that the device reports, with their sizes. */
@RunWith(HostRunner.class)
public class ManageAllAppsWndTest {
    /**
     * What an earlier test in this JVM leaves: the app's size store (ServiceLocator keeps it),
     * whose calculation, less than 8 hours old, is reused. Each test starts without it, so its own
     * apps get sizes (each test's app has a WorkManager of its own, as a new process has).
     */
    @Before
    public void clearSizesOfEarlierTests() {
        clearSizesOfEarlierTests(RuntimeEnvironment.getApplication());
    }

    static void clearSizesOfEarlierTests(Context app) {
        CacheSizeTask.resetAllCache(app);
    }

    @Test
    public void listsTheInstalledAppsTheDeviceReports() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.notes \"Notes\" user internal code=12M data=3M cache=1M",
                "app org.example.maps \"Offline Maps\" user sd code=85M data=1.2G cache=40M",
                "services play"), "test").install(app);
        Screen screen = new Screen(app);

        // As the launcher's flow ends: the size calculation starts, then the main window opens.
        BackgroundExecutor.execute(new MaintenanceJob());
        screen.start(new Intent(app, ManageAllAppsWnd.class));

        assertEquals(ManageAllAppsWnd.class, screen.activity().getClass());
        String shown = screen.print();
        assertTrue(shown, shown.contains("\"Notes\""));
        assertTrue(shown, shown.contains("\"Offline Maps\""));
        // Notes: code 12M + data 3M + cache 1M.
        for (int i = 0; i < 100 && !shown.contains("\"16.78 MB\""); i++) {
            screen.act("wait:100");
            shown = screen.print();
        }
        assertTrue(shown, shown.contains("\"16.78 MB\""));
    }

    @Test
    public void optionsWindowUninstallsTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.notes \"Notes\" user internal code=12M data=3M cache=1M"), "test").install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, ManageAllAppsWnd.class));
        screen.act("tap:Cancel");   // the request for usage access, which a fresh device has off
        for (int i = 0; i < 30 && !screen.print().contains("\"Notes\""); i++) screen.act("wait:100");
        screen.act("longitem:Notes");
        screen.act("back");         // the window that the user comes back to registers again
        screen.act("tap:Cancel");
        screen.act("longitem:Notes");
        screen.act("tap:Uninstall");
        String shown = screen.print();
        assertTrue(shown, shown.contains("other app: android.intent.action.UNINSTALL_PACKAGE data=package:org.example.notes"));
    }

    @Test
    public void sortsByTotalAndByCacheSize() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // By total: Big (71M), Mid (50M), Cachy (33M); by cache: Cachy (30M), Mid (10M), Big (1M).
        Device.parse(List.of("app org.example.sort.big \"Sort Big\" user internal code=50M data=20M cache=1M",
                "app org.example.sort.cachy \"Sort Cachy\" user internal code=2M data=1M cache=30M",
                "app org.example.sort.mid \"Sort Mid\" user internal code=20M data=20M cache=10M"), "test").install(app);
        Screen screen = new Screen(app);
        BackgroundExecutor.execute(new MaintenanceJob());
        screen.start(new Intent(app, ManageAllAppsWnd.class));
        String shown = screen.print();
        for (int i = 0; i < 100 && !shown.contains("\"74.45 MB\""); i++) {
            screen.act("wait:100");
            shown = screen.print();
        }
        assertOrder(shown, "Sort Big", "Sort Mid", "Sort Cachy");

        screen.act("menu:Sort");
        screen.act("item:Cache size");
        shown = screen.print();
        assertTrue(shown, shown.contains("\"c:31.46 MB\""));
        assertOrder(shown, "Sort Cachy", "Sort Mid", "Sort Big");

        screen.act("menu:Sort");
        screen.act("item:Total size");
        assertOrder(screen.print(), "Sort Big", "Sort Mid", "Sort Cachy");
    }

    @Test
    public void installerSortShowsTheStoreThatInstalledEachApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.store \"Other Store\" user internal code=5M data=1M cache=1M",
                "app org.example.shop \"Shop App\" user internal code=5M data=1M cache=1M installer=org.example.store"), "test").install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, ManageAllAppsWnd.class));
        screen.act("tap:Cancel");   // usage access stays off
        for (int i = 0; i < 30 && !screen.print().contains("\"Shop App\""); i++) screen.act("wait:100");
        screen.act("menu:Sort");
        screen.act("item:Installer");
        String shown = screen.print();
        assertTrue(shown, shown.contains("#title \"Shop App\"\n                    MaterialTextView #size_value \"Other Store\""));
        assertTrue(shown, shown.contains("#title \"Other Store\"\n                    MaterialTextView #size_value\n"));
    }

    @Test
    public void selectionMenuClearsTheChosenAppsCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.chosen \"Chosen\" user internal code=12M data=3M cache=9M"), "test").install(app);
        Screen screen = new Screen(app);
        BackgroundExecutor.execute(new MaintenanceJob());
        screen.start(new Intent(app, ManageAllAppsWnd.class));
        screen.act("tap:Cancel");
        for (int i = 0; i < 100 && !screen.print().contains("\"25.17 MB\""); i++) screen.act("wait:100");   // sized: the list stays
        screen.act("item:Chosen");            // the selection's action mode
        screen.act("menu:Clear cache");       // an item of its overflow
        String shown = screen.print();
        assertEquals(shown, ClearAppsCacheWnd.class, screen.activity().getClass());
        assertTrue(shown, shown.contains("#apk_name \"Chosen\""));
    }

    private static void assertOrder(String shown, String... labels) {
        int at = -1;
        for (String label : labels) {
            int next = shown.indexOf("#title \"" + label + "\"");
            assertTrue(label + " after " + at + " in " + shown, next > at);
            at = next;
        }
    }
}
