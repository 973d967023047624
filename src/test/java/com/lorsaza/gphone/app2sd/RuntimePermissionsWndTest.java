package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.wnd.ManagePermissionsWnd;
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The permission windows open each row's settings screen and hear the answer. */
@RunWith(HostRunner.class)
public class RuntimePermissionsWndTest {
    @Test
    public void overlayGrantedInSettingsAnswersOk() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.permission \"Permission\" user internal code=2M data=1M cache=1M"), "test").install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, RuntimePermissionsWnd.class)
                .putExtra(RuntimePermissionsWnd.EXTRA_PERMISSIONS, new String[] {Manifest.permission.SYSTEM_ALERT_WINDOW}));
        Activity window = screen.activity();
        screen.act("item:Lets the app show its progress window over other apps while it works.");
        assertTrue(screen.print(), screen.print().contains("other app: android.settings.action.MANAGE_OVERLAY_PERMISSION"));
        screen.act("grant");
        for (int i = 0; i < 30 && !window.isFinishing(); i++) screen.act("wait:100");
        assertTrue(screen.print(), window.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(window).getResultCode());
    }

    /** After an answer on one Settings screen, the next row of ManagePermissionsWnd still opens its own. */
    @Test
    public void managePermissionsOpensTheNextRowAfterAnAnswer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.permission \"Permission\" user internal code=2M data=1M cache=1M"), "test").install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, ManagePermissionsWnd.class));
        for (String step : List.of("item:Usage access", "grant", "wait:1000", "item:This app can appear on top of other apps")) {
            screen.act(step);
        }
        assertTrue(screen.print(), screen.print().contains("other app: android.settings.action.MANAGE_OVERLAY_PERMISSION"));
    }

    /** Notifications turned on in the app's notification settings, and "Modify system settings" granted in its screen, leave their rows without a button. */
    @Test
    public void notificationsAndSystemSettingsGrantedInSettingsAreDone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.permission \"Permission\" user internal code=2M data=1M cache=1M"), "test").install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, ManagePermissionsWnd.class));
        // The dialog refused, the row opens the notification settings; the notifications row is the third of five.
        for (String step : List.of("tap:Grant#3", "deny", "grant", "wait:1000")) screen.act(step);
        assertFalse(screen.print(), screen.print().contains("permission request"));
        // Modify system settings is now the fourth row that asks.
        for (String step : List.of("tap:Grant#4", "grant", "wait:1000")) screen.act(step);
        String shown = screen.print();
        assertEquals(shown, 3, shown.split("#action_button \"Grant\"", -1).length - 1);
    }
}
