package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.wnd.IgnoredClearCacheAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.MoveAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.NotiWnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.BackgroundExecutor;
import unnamed.MaintenanceJob;

/** The move window's pages, the batch move and the ignore list, with the apps of a device file. */
@RunWith(HostRunner.class)
public class MoveAppsWndTest {
    @Before
    public void clearSizesOfEarlierTests() {
        ManageAllAppsWndTest.clearSizesOfEarlierTests(RuntimeEnvironment.getApplication());
    }

    private static Screen open(String... apps) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of(apps), "test").install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, MoveAppsWnd.class));
        screen.act("tap:Grant");    // usage access, which a fresh device has off
        screen.act("grant");
        return screen;
    }

    private static String waitFor(Screen screen, String text) throws Exception {
        for (int i = 0; i < 50 && !screen.print().contains(text); i++) screen.act("wait:100");
        return screen.print();
    }

    /** The page swiped to, from its mem_info line on (only the page on screen shows). */
    private static String page(Screen screen, int number) throws Exception {
        screen.act("page:" + number);
        return screen.print().split("MemInfoView")[1];
    }

    @Test
    public void eachPageListsItsApps() throws Exception {
        Screen screen = open("storage internal 64G free 21G", "storage sd 32G free 30G",
                "app org.example.movenotes \"Move Notes\" user internal code=12M data=3M cache=1M move=auto",
                "app org.example.movemaps \"Move Maps\" user sd code=85M data=1G cache=40M move=auto",
                "app org.example.movebank \"Move Bank\" user internal code=50M data=10M cache=5M move=internal");
        waitFor(screen, "\"Move Notes\"");
        String inPhone = page(screen, 1), sdCard = page(screen, 2), others = page(screen, 3);
        assertTrue(inPhone, inPhone.contains("\"Move Notes\"") && !inPhone.contains("Move Maps") && !inPhone.contains("Move Bank"));
        assertTrue(sdCard, sdCard.contains("\"Move Maps\"") && !sdCard.contains("Move Notes") && !sdCard.contains("Move Bank"));
        assertTrue(others, others.contains("\"Move Bank\"") && !others.contains("Move Notes") && !others.contains("Move Maps"));
        // The count is the shown page's: Move Bank and the app itself.
        assertTrue(screen.print(), screen.print().contains("#count_text \"2\""));
    }

    /** Move all, by the by-hand route (each app's details screen), once the list shows the app. */
    private static void startMoveByHand(Screen screen, String label) throws Exception {
        waitFor(screen, "\"" + label + "\"");
        screen.act("menu:Move all");
        screen.act("tap:auto_access");
        screen.act("tap:Start");
        screen.act("item:Lets the app show its progress window over other apps while it works.");   // the overlay permission
        screen.act("grant");
    }

    @Test
    public void batchMoveRowUpdatesWhenTheAppMoves() throws Exception {
        Screen screen = open("storage internal 64G free 21G", "storage sd 32G free 30G \"Lexar card\"",
                "app org.example.batchpods \"Batch Pods\" user internal code=30M data=450M cache=120M move=external");
        startMoveByHand(screen, "Batch Pods");
        String shown = waitFor(screen, "APPLICATION_DETAILS_SETTINGS data=package:org.example.batchpods");
        assertTrue(shown, shown.contains("APPLICATION_DETAILS_SETTINGS data=package:org.example.batchpods"));
        screen.act("move:org.example.batchpods=sd");
        shown = screen.print();
        assertTrue(shown, shown.contains("#detail \"LEXAR CARD\""));
        screen.act("back");
        screen.act("back");
        shown = waitFor(screen, "#gridView");
        assertTrue(shown, page(screen, 2).contains("\"Batch Pods\""));
        assertFalse(shown, page(screen, 1).contains("\"Batch Pods\""));
    }

    @Test
    public void anAppThatStartsAtBootIsExplainedBeforeItsMove() throws Exception {
        Screen screen = open("storage internal 64G free 21G", "storage sd 32G free 30G",
                "app org.example.bootpods \"Boot Pods\" user internal code=30M data=450M cache=120M move=auto boot");
        startMoveByHand(screen, "Boot Pods");
        String shown = waitFor(screen, "no_app2sd.htm");   // NotiWnd's explanation of the app's "exception"
        assertTrue(shown, shown.contains("url=file:///android_asset/no_app2sd.htm"));
    }

    @Test
    public void theSizeProgressGoesWhenNoAppIsListedToMove() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.stayput \"Stay Put\" user internal code=12M data=3M cache=1M move=internal"), "test").install(app);
        Screen screen = new Screen(app);
        // NotiWnd's batch-move start: its progress dialog is up while the sizes are calculated.
        screen.start(new Intent(app, NotiWnd.class)
                .setData(Uri.parse("package://org.example.stayput")).putExtra("ubm", true));
        for (int i = 0; i < 50 && screen.print().contains("Calculating app sizes"); i++) screen.act("wait:100");
        assertFalse(screen.print(), screen.print().contains("Calculating app sizes"));
    }

    @Test
    public void ignoredAppsAreLeftOutOfTheMoveAndLargeCacheLists() throws Exception {
        Screen screen = open("storage internal 64G free 21G", "storage sd 32G free 30G",
                "app org.example.keepnotes \"Keep Notes\" user internal code=12M data=3M cache=30M move=auto",
                "app org.example.keeppods \"Keep Pods\" user internal code=30M data=450M cache=120M move=auto");
        waitFor(screen, "\"Keep Notes\"");
        screen.act("menu:Ignored apps");
        screen.act("item:Keep Notes");      // ignored for moves
        screen.act("back");
        screen.act("menu:Move all");
        String shown = screen.print();
        assertTrue(shown, shown.contains("\"Keep Pods\"") && !shown.contains("Keep Notes"));
        screen.act("back");

        screen.start(new Intent(RuntimeEnvironment.getApplication(), IgnoredClearCacheAppsWnd.class));
        // The subtitle counts the first tab: all four apps, Settings ignored as the app starts
        // (the ignored tab's would be "1/1").
        assertTrue(screen.print(), screen.print().contains("AppCompatTextView \"1/4\""));
        screen.act("item:Keep Pods");       // ignored for cache cleaning
        screen.act("back");
        BackgroundExecutor.execute(new MaintenanceJob());   // the cache sizes, as the launcher's flow starts them
        screen.act("menu:Large cache");
        shown = waitFor(screen, "\"Keep Notes\"");
        // The ignored app shows marked and unselected, and its cache is left out of the total.
        assertTrue(shown, shown.contains("\"31.46 MB (1)\"") && shown.contains("[ ]\n          MaterialTextView #apk_name \"⊗ Keep Pods\""));
    }
}
