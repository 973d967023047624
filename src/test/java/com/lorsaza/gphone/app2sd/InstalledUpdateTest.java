package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsaza.gphone.app2sd.host.HostSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The app's own update from the store, installed in one start, makes the next start (--state) a new version's: the system's
 * MY_PACKAGE_REPLACED posts the new-version notice, and its tap opens What's new.
 */
public class InstalledUpdateTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void updateInstalledForAReturningUserShowsTheNoticeThenWhatsNew() throws Exception {
        Path state = folder.newFolder("state").toPath();
        Path device = Files.writeString(folder.newFile("device.txt").toPath(), "services play\nupdate 2\n");
        // A first use up to the start window; on the second start the store's update is accepted and completed.
        start(device, state, "", "tap:I agree", "tap:Get started", "tap:wndAppSetup_btnSecondary", "tap:wndAppSetup_btnPrimary",
                "tap:wndAppSetup_btnPrimary", "grant", "tap:wndAppSetup_btnPrimary", "grant", "tap:wndAppSetup_btnPrimary", "wait:2000", "tap:Agree");
        String shown = start(device, state, "", "update:accept", "tap:RESTART");
        assertTrue(shown, shown.contains("play store: the update is installed"));

        shown = start(device, state, "com.lorsaza.gphone.app2sd.dash.DashboardWnd", "notification:Tap to see what's new.");
        assertTrue(shown, shown.contains("notification: \"App Manager has a new version\""));
        assertTrue(shown, shown.contains("activity: com.lorsaza.gphone.app2sd.wnd.AboutWnd"));
        assertTrue(shown, shown.contains("url=file:///android_asset/whats_new.htm"));
        assertFalse(shown, shown.contains("play store: update dialog"));
    }

    /** One ./start with these steps: what it prints. */
    static String start(Path device, Path state, String component, String... steps) {
        System.setProperty("host.device", device.toString());
        System.setProperty("host.component", component);
        System.setProperty("host.state", state.toString());
        System.setProperty("host.steps", String.join("\n", steps));
        PrintStream out = System.out;
        ByteArrayOutputStream screen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(screen, true));
        try {
            Result result = new JUnitCore().run(HostSession.class);
            assertTrue(screen + "\n" + result.getFailures(), result.wasSuccessful());
        } finally {
            System.setOut(out);
        }
        return screen.toString();
    }
}
