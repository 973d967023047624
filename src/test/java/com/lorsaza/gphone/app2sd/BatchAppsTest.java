package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.root.RootFuncWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchForceStopAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchHideAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchUninstallAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.FreezeAppsWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Freeze, force stop, uninstall and the root runner, each on the host's device. */
@RunWith(HostRunner.class)
public class BatchAppsTest {
    private static String waitFor(Screen screen, String text) throws Exception {
        String shown = screen.print();
        for (int i = 0; i < 60 && !shown.contains(text); i++) {
            screen.act("wait:100");
            shown = screen.print();
        }
        return shown;
    }

    @Test
    public void freezeWindowsDisabledPageListsTheDisabledApps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.t17.on \"Switched on\" user internal code=1M data=1M cache=1M stopped",
                "app org.t17.off \"Switched off\" user internal code=1M data=1M cache=1M disabled"), "test").install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, FreezeAppsWnd.class));
        screen.act("tap:Cancel");   // usage access stays off
        String shown = waitFor(screen, "\"Switched on\"");
        // Page 1, All apps: the stopped app that can still be frozen; page 2, Disabled: the other.
        assertTrue(shown, shown.contains("\"Switched on\"") && !shown.contains("\"Switched off\""));
        screen.act("page:2");
        shown = waitFor(screen, "\"Switched off\"");
        assertTrue(shown, shown.contains("\"Tap disabled apps to select them, then choose an action at the top.\"") && !shown.contains("\"Switched on\""));
    }

    @Test
    public void freezeWindowsDisabledPageSelectsAfterUsageAccessIsGranted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.t17.off \"Switched off\" user internal code=1M data=1M cache=1M disabled"), "test").install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, FreezeAppsWnd.class));
        screen.act("tap:Grant");    // the refresh that the grant starts drops both pages' lists
        screen.act("grant");
        waitFor(screen, "\"3.15 MB\"");
        screen.act("page:2");
        screen.act("item:Switched off");
        String shown = screen.print();
        assertTrue(shown, shown.contains("#action_bar_title \"1\"") && shown.contains("#menu_uninstall \"Uninstall apps\""));
    }

    @Test
    public void forceStopBatchStopsTheChosenApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device device = Device.parse(List.of("app org.t17.radio \"Radio\" user internal code=1M data=1M cache=1M"), "test");
        device.install(app);
        Screen screen = new Screen(app);
        // As the freeze window's Force stop hands over the chosen apps.
        screen.start(new Intent(app, BatchForceStopAppsWnd.class)
                .putStringArrayListExtra(BatchForceStopAppsWnd.pkgNamesKey, new ArrayList<>(List.of("org.t17.radio"))));
        for (String step : List.of("tap:OK", "tap:auto_access", "tap:btn",
                "item:Lets the app show its progress window over other apps while it works.", "grant", "wait:1500")) {
            screen.act(step);
        }
        assertTrue(screen.print(), screen.print().contains("\"Running\""));
        screen.act("settings:Force stop");
        screen.act("settings:OK");
        screen.act("back");
        assertTrue(device.app("org.t17.radio").stopped);
        assertTrue(screen.print(), screen.print().contains("#detail \"Stopped\""));
    }

    @Test
    public void forceStopBatchRunsThroughTheAccessibilityService() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device device = Device.parse(List.of("app org.t17.radio \"Radio\" user internal code=1M data=1M cache=1M"), "test");
        device.install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, BatchForceStopAppsWnd.class)
                .putStringArrayListExtra(BatchForceStopAppsWnd.pkgNamesKey, new ArrayList<>(List.of("org.t17.radio"))));
        // Automatic opens ticked; with the service off the batch goes through the accessibility
        // settings, where the user turns it on (without pro, the route from behind the pro check).
        for (String step : List.of("tap:OK", "tap:btn",
                "item:Lets the app show its progress window over other apps while it works.", "grant", "wait:1500")) {
            screen.act(step);
        }
        assertTrue(screen.print(), screen.print().contains("android.settings.ACCESSIBILITY_SETTINGS"));
        for (String step : List.of("accessibility:on", "back")) {
            screen.act(step);
        }
        // The window asks to confirm once it is back from the accessibility settings.
        for (int i = 0; i < 50 && !screen.print().contains("Auto access taps the system buttons"); i++) screen.act("wait:100");
        screen.act("tap:OK");
        String shown = screen.print();
        for (int i = 0; i < 40 && !shown.contains("#detail \"Stopped\""); i++) {
            screen.act("wait:500");
            shown = screen.print();
        }
        assertTrue(shown, shown.contains("#detail \"Stopped\""));
        assertTrue(device.app("org.t17.radio").stopped);
    }

    /** With picture-in-picture, the progress window floats over Settings while the service stops each app there. */
    @Test
    public void forceStopBatchOnAPictureInPictureDeviceStopsEachApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device device = Device.parse(List.of("pip", "app org.t17.a \"Alpha\" user internal code=1M data=1M cache=1M",
                "app org.t17.b \"Beta\" user internal code=1M data=1M cache=1M"), "test");
        device.install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, BatchForceStopAppsWnd.class)
                .putStringArrayListExtra(BatchForceStopAppsWnd.pkgNamesKey, new ArrayList<>(List.of("org.t17.a", "org.t17.b"))));
        for (String step : List.of("tap:OK", "tap:btn", "accessibility:on", "back", "tap:OK")) screen.act(step);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 200 && seen.indexOf("#hint \"2 apps stopped.\"") < 0; i++) {
            screen.act("wait:100");
            seen.append(screen.print());
        }
        // The progress window, started before App info, showed the first app's count over Settings.
        assertTrue(seen.toString(), seen.indexOf("#current \"1\"") >= 0 && seen.indexOf("#hint \"2 apps stopped.\"") >= 0);
        assertFalse(screen.print(), screen.print().contains("\"Running\""));
        assertTrue(device.app("org.t17.a").stopped && device.app("org.t17.b").stopped);
    }

    @Test
    public void uninstallBatchDropsTheRowsOfRemovedApps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device device = Device.parse(List.of("app org.t17.a \"Alpha\" user internal code=1M data=1M cache=1M",
                "app org.t17.b \"Beta\" user internal code=1M data=1M cache=1M"), "test");
        device.install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, BatchUninstallAppsWnd.class)
                .putStringArrayListExtra(BatchUninstallAppsWnd.EXTRA_PACKAGE_NAMES, new ArrayList<>(List.of("org.t17.a", "org.t17.b"))));
        for (String step : List.of("tap:btn", "item:Lets the app show its progress window over other apps while it works.", "grant", "wait:1500")) {
            screen.act(step);
        }
        assertTrue(screen.print(), screen.print().contains("android.intent.action.DELETE data=package:org.t17.a"));
        // The user uninstalls Alpha; Beta is removed elsewhere meanwhile, so the batch ends.
        screen.act("uninstall:org.t17.a");
        screen.act("uninstall:org.t17.b");
        screen.act("return");
        String shown = screen.print();
        assertFalse(shown, shown.contains("\"Alpha\"") || shown.contains("\"Beta\"") || shown.contains("other app:"));
    }

    @Test
    public void hideThenUnhideTurnsTheAppOffAndOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device device = Device.parse(List.of("app org.t17.tv \"TV\" system internal code=1M data=1M cache=1M"), "test");
        device.install(app);
        Screen screen = new Screen(app);
        ArrayList<String> packages = new ArrayList<>(List.of("org.t17.tv"));
        screen.start(new Intent(app, BatchHideAppsWnd.class).putStringArrayListExtra(BatchHideAppsWnd.EXTRA_PACKAGES, packages));
        for (String step : List.of("tap:OK", "tap:btn", "item:Lets the app show its progress window over other apps while it works.", "grant", "wait:1500",
                "settings:Disable", "back")) {
            screen.act(step);
        }
        assertTrue(device.app("org.t17.tv").disabled);
        screen.act("back");
        screen.start(new Intent(app, BatchHideAppsWnd.class).putStringArrayListExtra(BatchHideAppsWnd.EXTRA_PACKAGES, packages)
                .putExtra(BatchHideAppsWnd.EXTRA_HIDE, false));
        for (String step : List.of("tap:OK", "tap:btn", "settings:Enable", "back")) screen.act(step);
        assertFalse(device.app("org.t17.tv").disabled);
    }

    private static Screen rootRun(Device device, int function, String... packages) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        device.install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, RootFuncWnd.class).putExtra(RootFuncWnd.FUNC_KEY, function)
                .putStringArrayListExtra(RootFuncWnd.PKGS_KEY, new ArrayList<>(List.of(packages))));
        screen.act("tap:action");
        return screen;
    }

    @Test
    public void rootCacheRunClearsTheCachesThroughSu() throws Exception {
        Device device = Device.parse(List.of("root", "app org.t17.c \"Cached\" user internal code=1M data=1M cache=7M"), "test");
        Screen screen = rootRun(device, 4, "org.t17.c");
        for (int i = 0; i < 60 && device.app("org.t17.c").cache != 0; i++) screen.act("wait:100");
        assertEquals(0, device.app("org.t17.c").cache);
    }

    @Test
    public void rootFreezeShowsItsFailurePerApp() throws Exception {
        Device device = Device.parse(List.of("root", "app org.t17.f \"Frozen\" user internal code=1M data=1M cache=1M"), "test");
        Screen screen = rootRun(device, 3, "org.t17.f");
        // The freeze command is a hidden string that stays hidden: the app is not frozen.
        String shown = waitFor(screen, "Cannot freeze Frozen");
        assertTrue(shown, shown.contains("Cannot freeze Frozen"));
        assertFalse(device.app("org.t17.f").disabled);
    }
}
