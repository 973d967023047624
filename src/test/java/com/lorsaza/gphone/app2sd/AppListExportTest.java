package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.app2sd.IO.InstallAppsWnd;
import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.wnd.ManageAllAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.BackgroundExecutor;
import unnamed.CoreApp;
import unnamed.MaintenanceJob;

/** The settings' app-list export, then its import, lists the exported apps that the device lacks. */
@RunWith(HostRunner.class)
public class AppListExportTest {
    @Test
    public void importListsTheExportedAppsMissingFromTheDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.io.kept \"Kept Notes\" user internal code=12M data=3M cache=1M",
                "app org.example.io.gone \"Gone Player\" user sd code=30M data=200M cache=5M move=external"
                        + " version=2.1/21 installer=com.android.vending"), "test").install(app);
        ManageAllAppsWndTest.clearSizesOfEarlierTests(app);
        Screen screen = new Screen(app);
        // The app's sizes, as the main window shows them, before the user turns to the settings.
        BackgroundExecutor.execute(new MaintenanceJob());
        screen.start(new Intent(app, ManageAllAppsWnd.class));
        for (int i = 0; i < 100 && !screen.print().contains("\"16.78 MB\""); i++) screen.act("wait:100");
        screen.start(new Intent(app, PrefWnd.class).putExtra(PrefWnd.class.getName() + ".sp", 3));
        screen.act("tap:Export");
        for (int i = 0; i < 100 && !screen.print().contains("The app list was exported"); i++) screen.act("wait:100");
        screen.act("tap:OK");

        // The app's package receiver drops a removed app from its list once no scan of the installed apps runs.
        for (int i = 0; i < 100 && ((CoreApp) app).getSession().initialized; i++) screen.act("wait:100");
        screen.act("uninstall:org.example.io.gone");
        screen.act("tap:Import");
        screen.act("item:app_name");
        for (int i = 0; i < 100 && !(screen.activity() instanceof InstallAppsWnd); i++) screen.act("wait:100");
        String shown = screen.print();
        assertEquals(shown, InstallAppsWnd.class, screen.activity().getClass());
        // Its package, version, code size and installer, from the file's columns; selected to install.
        assertTrue(shown, shown.contains("[x]\n        MaterialTextView #label \"Gone Player\"\n"
                + "        MaterialTextView #detail \"org.example.io.gone\nv2.1\n31.46 MB\n(com.android.vending)\""));
    }
}
