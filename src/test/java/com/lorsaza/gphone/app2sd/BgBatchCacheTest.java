package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorsaza.gphone.app2sd.acs.BgBatchTaskerSrvc;
import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Where picture-in-picture is supported, the cache windows' accessibility route runs as the background batch. */
@RunWith(HostRunner.class)
public class BgBatchCacheTest {
    @Test
    public void accessibilityRouteRunsAsBackgroundBatchWithPictureInPicture() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Screen screen = ClearCacheRoutesTest.largeCacheWnd(app,
                "app org.example.bgcache \"Bg Cache\" user internal code=10M data=5M cache=30M", "services play", "pip");
        for (String step : List.of("tap:auto_access_select_box", "tap:Clean", "accessibility:on", "back")) {
            screen.act(step);
        }
        // The window asks to confirm once it is back from the accessibility settings.
        for (int i = 0; i < 100 && !screen.print().contains("Auto access taps the system buttons"); i++) screen.act("wait:100");
        screen.act("tap:OK");
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 60 && !screen.print().contains("\"0 B (0)\""); i++) {
            screen.act("wait:1000");
            shown.append(screen.print());
        }
        // The progress window, in a task of its own, took the batch's progress.
        assertTrue(shown.toString(), shown.toString().contains("#tvMax \"/ 1\""));
        assertEquals(0, Device.current.app("org.example.bgcache").cache);
        assertTrue(screen.print(), screen.print().contains("\"0 B (0)\""));
        // The batch's own record of the app: finished, with no error.
        assertEquals("", BgBatchTaskerSrvc.TaskAccess.INSTANCE.getTask().get("org.example.bgcache").message);
    }
}
