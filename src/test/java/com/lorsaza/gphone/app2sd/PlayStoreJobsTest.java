package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorsaza.gphone.app2sd.dash.DashboardWnd;
import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.PlayStore;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.wnd.BatchMoveAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.ManageAllAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.ad.blAdMobContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.InAppReviewHelper;

/** The parts that the store and the ad service join: an in-app update, an in-app review, the ad slots. */
@RunWith(HostRunner.class)
public class PlayStoreJobsTest {
    @Test
    public void anAvailableUpdateReachesTheSnackbarAndInstallsOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("services play", "update 2"), "test").install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, DashboardWnd.class));

        // The window starts the flexible update that the store offers; the user accepts it.
        assertTrue(screen.print(), screen.print().contains("play store: update dialog"));
        screen.act("update:accept");
        assertTrue(screen.print(), screen.print().contains("\"An update has been downloaded.\""));

        // Restart installs it: another window that checks for updates is offered none.
        screen.act("back"); // the tip's popup and the usage-access dialog over the window
        screen.act("back");
        screen.act("tap:RESTART");
        screen.start(new Intent(app, ManageAllAppsWnd.class));
        assertFalse(screen.print(), screen.print().contains("play store: update dialog"));
    }

    @Test
    public void reviewFlowLaunchesAfterABatchForAUserPastTheThresholds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.notes \"Notes\" user internal code=12M data=3M cache=1M move=auto",
                "app com.lorsaza.gphone.app2sd \"App Manager\" user internal installed=2024-01-01",
                "services play"), "test").install(app);
        // Used ten times, installed long ago.
        PrefWnd.PrefsFragment.getPrefs(app).edit().putInt("app_use_count", 10).commit();
        InAppReviewHelper.INSTANCE.setReviewInfo(null);
        Screen screen = new Screen(app);
        ArrayList<String> packages = new ArrayList<>(List.of("org.example.notes"));
        screen.start(new Intent(app, BatchMoveAppsWnd.class).putStringArrayListExtra(BatchMoveAppsWnd.EXTRA_PACKAGES, packages));
        BatchMoveAppsWnd window = (BatchMoveAppsWnd) screen.activity();

        // The review is asked for in the background as the window opens.
        for (int i = 0; i < 100 && InAppReviewHelper.INSTANCE.getReviewInfo() == null; i++) {
            Thread.sleep(20);
            screen.act("wait:20");
        }
        window.onBatchFinished();
        // The review opens 3 s after the batch ends.
        String shown = "";
        for (int i = 0; i < 20 && !shown.contains("play store: review flow"); i++) {
            screen.act("wait:500");
            shown = screen.print();
        }
        assertTrue(shown, shown.contains("play store: review flow over BatchMoveAppsWnd"));
    }

    @Test
    public void adSlotStaysEmptyForAUserWithoutPro() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("services play"), "test").install(app);
        PrefWnd.PrefsFragment.getPrefs(app).edit().putInt("app_use_count", 4).commit();
        Screen screen = new Screen(app);
        screen.start(new Intent(app, ManageAllAppsWnd.class));

        blAdMobContainerView slot = screen.activity().findViewById(R.id.ad_view_bottom);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(0, slot.getChildCount());
    }
}
