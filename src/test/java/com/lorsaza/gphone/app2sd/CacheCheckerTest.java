package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.wnd.LargeCacheWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The daily cache checker: its notice counts the large caches, and a tap on it opens them. */
@RunWith(HostRunner.class)
public class CacheCheckerTest {
    @Test
    public void checkerNotifiesAndItsNoticeOpensTheSameLargeCaches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screen screen = ClearCacheRoutesTest.launched(app, "app org.example.big \"Big\" user internal code=10M data=5M cache=120M",
                "app org.example.mid \"Mid\" user internal code=10M data=5M cache=30M",
                "app org.example.none \"None\" user internal code=10M data=5M cache=0", "services play");
        // The user gave notifications and turned the large-cache notice on (the checker reads both when it runs).
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PrefWnd.PrefsFragment.getPrefs(app).edit().putBoolean("noty_large_cache_enable", true).commit();
        screen.act("wait:1000");
        screen.act("wait:86400000");
        String notice = "notification: \"2 apps have more than 1 MB of cache\" \"Total cache: 157.29 MB\"";
        for (int i = 0; i < 50 && !screen.print().contains(notice); i++) screen.act("wait:100");
        assertTrue(screen.print(), screen.print().contains(notice));
        // The checker's work ends, its next day queued.
        boolean ended = false;
        for (int i = 0; i < 50 && !ended; i++) {
            screen.act("wait:100");
            for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosByTag("CacheCheckerWorker").get()) {
                ended |= work.getState() == WorkInfo.State.SUCCEEDED;
            }
        }
        assertTrue(ended);
        // The next run is queued a day after the one that ran: the checker counts from the device's clock.
        long ran = 0, queued = 0;
        for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosByTag("CacheCheckerWorker").get()) {
            Matcher nt = Pattern.compile("\"nt\":(\\d+)").matcher(String.join(" ", work.getTags()));
            if (!nt.find()) continue;
            if (work.getState() == WorkInfo.State.SUCCEEDED) ran = Long.parseLong(nt.group(1));
            if (work.getState() == WorkInfo.State.ENQUEUED) queued = Long.parseLong(nt.group(1));
        }
        assertEquals(ran + 86_400_000L, queued);

        screen.act("notification:2 apps have more than 1 MB of cache");
        assertEquals(LargeCacheWnd.class, screen.activity().getClass());
        assertTrue(screen.print(), screen.print().contains("\"157.29 MB (2)\""));
        assertTrue(screen.print(), screen.print().contains("#apk_name \"Big\""));
    }
}
