package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.app2sd.QsTiles.ClearCacheTileSrvc;
import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.wnd.LargeCacheWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.BackgroundExecutor;
import unnamed.MmkvCache;
import unnamed.MmkvStore;
import unnamed.MaintenanceJob;
import com.lorsaza.gphone.app2sd.group.MyAppsDb;

/** The cache windows' routes end in cleared caches on the device. */
@RunWith(HostRunner.class)
public class ClearCacheRoutesTest {
    /** The launch flow's first-use steps: privacy, setup (usage access, notifications), reading all apps. */
    static final List<String> FIRST_USE = List.of("tap:I agree", "tap:Get started",
            "tap:wndAppSetup_btnSecondary", "tap:wndAppSetup_btnPrimary", "tap:wndAppSetup_btnPrimary", "grant",
            "tap:wndAppSetup_btnPrimary", "grant", "tap:wndAppSetup_btnPrimary", "wait:2000", "tap:Agree");

    /** The device of these lines, with usage access given and what the launch flow starts: the apps' database and the maintenance job. */
    static Screen launched(Context app, String... lines) throws Exception {
        ManageAllAppsWndTest.clearSizesOfEarlierTests(app);
        Device.parse(List.of(lines), "test").install(app);
        Screen screen = new Screen(app);
        // Usage access, which the user gave in the launch flow's setup (after the Screen, which starts a fresh device).
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        MyAppsDb.Companion.launchBackgroundInit();
        BackgroundExecutor.execute(new MaintenanceJob());
        return screen;
    }

    static Screen largeCacheWnd(Context app, String... lines) throws Exception {
        Screen screen = launched(app, lines);
        // The window lists the large caches that the last cache scan stored.
        MmkvStore.Editor scan = MmkvCache.Holder.INSTANCE.getDb("LargeCache").new Editor();
        scan.putLong(Device.current.apps.get(0).cache, "p_" + Device.current.apps.get(0).packageName);
        scan.apply(true);
        screen.start(new Intent(app, LargeCacheWnd.class));
        return screen;
    }

    @Test
    public void rootRouteClearsTheChosenCaches() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("root_access", true).commit();
        Screen screen = largeCacheWnd(app,
                "app org.example.rootcache \"Root Cache\" user internal code=10M data=5M cache=30M",
                "services play", "root");
        screen.act("tap:Clean"); // with Root access on, the chosen apps go to the root cleaner
        screen.act("tap:Start");
        for (int i = 0; i < 100 && Device.current.app("org.example.rootcache").cache != 0; i++) {
            screen.act("wait:200");
        }
        assertEquals(0, Device.current.app("org.example.rootcache").cache);
        // The window measures again: the cache is gone, the app's code still counts as its app size.
        for (int i = 0; i < 50 && !screen.print().contains("#secondary_text_2 \"0 B"); i++) screen.act("wait:200");
        assertTrue(screen.print(), screen.print().contains("#secondary_text_2 \"0 B") && screen.print().contains("#secondary_text_3 \"10.49 MB"));
        // Back ends the cleaner through its own finish(), whose result tells LargeCacheWnd what was cleaned.
        screen.act("back");
        assertTrue(screen.print(), screen.print().contains("#cleaned_size \"31.46 MB of cache cleaned.\""));
    }

    /**
     * A user without pro turns the service on from the accessibility settings that Clean opens;
     * the service clears the cache in the Settings app, and the window hears the result.
     */
    @Test
    public void accessibilityRouteClearsTheChosenCaches() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Screen screen = largeCacheWnd(app,
                "app org.example.acscache \"Acs Cache\" user internal code=10M data=5M cache=30M",
                "services play");
        for (String step : List.of("tap:auto_access_select_box", "tap:Clean", "item:Lets the app show its progress window over other apps while it works.",
                "grant", "wait:1000", "accessibility:on", "back")) {
            screen.act(step);
        }
        // The window asks to confirm once it is back from the accessibility settings.
        for (int i = 0; i < 50 && !screen.print().contains("Auto access taps the system buttons"); i++) screen.act("wait:100");
        screen.act("tap:OK");
        // The finished run takes the cleaned app out of the selection.
        for (int i = 0; i < 60 && !screen.print().contains("\"0 B (0)\""); i++) {
            screen.act("wait:1000");
        }
        assertEquals(0, Device.current.app("org.example.acscache").cache);
        assertTrue(screen.print(), screen.print().contains("\"0 B (0)\""));
    }

    /** With "Don't keep activities" on, Clean sends the user to Developer options; once it is off there, the clean goes on. */
    @Test
    public void dontKeepActivitiesTurnedOffLetsTheCleanGoOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Screen screen = largeCacheWnd(app, "app org.example.devcache \"Dev Cache\" user internal code=10M data=5M cache=30M",
                "services play", "pip", "dont-keep-activities");
        for (String step : List.of("tap:auto_access_select_box", "tap:Clean", "tap:OK", "settings:Don't keep activities", "back")) {
            screen.act(step);
        }
        // The next check, the service's: its accessibility settings open.
        assertTrue(screen.print(), screen.print().contains("other app: android.settings.ACCESSIBILITY_SETTINGS"));
    }

    /** On a fresh install, the tile's tap goes through the launch flow to the large caches. */
    @Test
    public void tileTapReachesLargeCacheWnd() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.tilecache \"Tile Cache\" user internal code=10M data=5M cache=30M",
                "services play"), "test").install(app);
        Screen screen = new Screen(app);
        screen.act("tile:add:" + ClearCacheTileSrvc.class.getName());
        screen.act("tile:tap");
        for (String step : FIRST_USE) {
            screen.act(step);
        }
        assertEquals(LargeCacheWnd.class, screen.activity().getClass());
    }
}
