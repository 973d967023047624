package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.sc.AddClearCacheShortcutWnd;
import com.lorsaza.gphone.app2sd.wnd.LargeCacheWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The launcher's "clear cache" shortcut, added from the app's shortcut activity and opened on a fresh install. */
@RunWith(HostRunner.class)
public class ClearCacheShortcutTest {
    @Test
    public void shortcutReachesLargeCacheWnd() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.sccache \"Shortcut Cache\" user internal code=10M data=5M cache=30M",
                "services play"), "test").install(app);
        Screen screen = new Screen(app);
        screen.act("shortcut:add:" + AddClearCacheShortcutWnd.class.getName());
        screen.act("shortcut:tap");
        for (String step : ClearCacheRoutesTest.FIRST_USE) {
            screen.act(step);
        }
        assertEquals(LargeCacheWnd.class, screen.activity().getClass());
    }
}
