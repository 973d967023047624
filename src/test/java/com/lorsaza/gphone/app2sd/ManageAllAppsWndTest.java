package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.wnd.ManageAllAppsWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.BackgroundExecutor;
import unnamed.MaintenanceJob;

/** The default main window shows the apps that the device reports, with their sizes. */
@RunWith(RobolectricTestRunner.class)
public class ManageAllAppsWndTest {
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
}
