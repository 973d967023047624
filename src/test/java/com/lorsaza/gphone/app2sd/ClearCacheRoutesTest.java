package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.root.RootFuncWnd;
import com.lorsaza.gphone.app2sd.wnd.LargeCacheWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundExecutor;
import unnamed.MaintenanceJob;
import com.lorsaza.gphone.app2sd.group.MyAppsDb;

/** The cache windows' routes end in cleared caches on the device. */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheRoutesTest {
    private static Screen largeCacheWnd(Context app, String... lines) throws Exception {
        Device.parse(List.of(lines), "test").install(app);
        MyAppsDb.Companion.launchBackgroundInit();
        BackgroundExecutor.execute(new MaintenanceJob());
        Screen screen = new Screen(app);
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
        // The chosen list as LargeCacheWnd hands it to the root cleaner.
        RootFuncWnd.startCacheClean(screen.activity(), null, new ArrayList<>(List.of("org.example.rootcache")));
        screen.settle();
        screen.act("tap:Start");
        for (int i = 0; i < 100 && Device.current.app("org.example.rootcache").cache != 0; i++) {
            screen.act("wait:200");
        }
        assertEquals(0, Device.current.app("org.example.rootcache").cache);
    }
}
