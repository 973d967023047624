package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.app2sd.history.HistoryWnd;
import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** "Send log" hands the report, with the app's log attached, to the e-mail apps' chooser. */
@RunWith(HostRunner.class)
public class LogReportTest {
    @Test
    public void sendLogReachesTheEmailIntent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("storage internal 64G free 21G", "storage sd 32G free 30G",
                "app org.example.logreport \"Log report\" user internal code=2M data=1M cache=1M", "services play"), "test").install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, HistoryWnd.class));
        screen.act("menu:Send log");
        String shown = screen.print();
        for (int i = 0; i < 100 && !shown.contains("other app: android.intent.action.CHOOSER"); i++) {
            screen.act("wait:100");
            shown = screen.print();
        }
        assertTrue(shown, shown.contains("other app: android.intent.action.CHOOSER android.intent.extra.INTENT=(android.intent.action.SEND type=message/rfc822"));
        // The work the app scheduled is in the report, and the log is attached.
        assertTrue(shown, shown.contains("[HistoryUpdateWorker]"));
        assertTrue(shown, shown.contains("google play services:24.1.0(240100000)"));
        assertTrue(shown, shown.contains("android.intent.extra.STREAM=content://com.lorsaza.gphone.app2sd.FileProvider/files/main.log"));
    }
}
