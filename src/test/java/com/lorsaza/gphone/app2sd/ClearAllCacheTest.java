package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.wnd.FreeAllCacheWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Clear all cache on a `pip` device, in a class of its own: a size calculation that an earlier test in the same class left running keeps its button hidden. */
@RunWith(HostRunner.class)
public class ClearAllCacheTest {
    /** Clear all cache sends the user to Storage's cached data; on a `pip` device its hint floats over Storage, which stays open. */
    @Test
    public void clearAllCacheOpensStorageUnderThePictureInPictureHint() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Screen screen = ClearCacheRoutesTest.launched(app, "pip", "app org.example.allcache \"All Cache\" user internal code=10M data=5M cache=30M");
        screen.start(new Intent(app, FreeAllCacheWnd.class));
        screen.act("tap:Refresh");
        for (int i = 0; i < 100 && !screen.print().contains("\"Clear all cache\""); i++) screen.act("wait:100"); // once the sizes are in
        assertTrue(screen.print(), screen.print().contains("\"Clear all cache\""));
        for (String step : List.of("tap:Clear all cache", "tap:OK", "settings:Cached data", "settings:OK")) screen.act(step);
        assertEquals(0, Device.current.app("org.example.allcache").cache);
    }

    /** With Automatic ticked on a `pip` device, the service clears the caches in Storage while the progress window floats over the window, which stays resumed. */
    @Test
    public void automaticClearAllCacheOnAPictureInPictureDeviceClearsTheCaches() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Screen screen = ClearCacheRoutesTest.launched(app, "pip", "app org.example.allcache \"All Cache\" user internal code=10M data=5M cache=30M",
                "app org.example.morecache \"More Cache\" user internal code=10M data=5M cache=20M");
        screen.start(new Intent(app, FreeAllCacheWnd.class));
        screen.act("tap:Refresh");
        for (int i = 0; i < 100 && !screen.print().contains("\"Clear all cache\""); i++) screen.act("wait:100");
        for (String step : List.of("tap:acs_check", "tap:Clear all cache", "accessibility:on", "back")) screen.act(step);
        for (int i = 0; i < 50 && Device.current.app("org.example.morecache").cache != 0; i++) screen.act("wait:200");
        assertEquals(screen.print(), 0, Device.current.app("org.example.allcache").cache + Device.current.app("org.example.morecache").cache);
    }
}
