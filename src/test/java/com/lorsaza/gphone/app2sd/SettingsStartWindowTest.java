package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.wnd.ManageAllAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.DontAskAgainDialog;
import unnamed.MmkvCache;
import unnamed.MmkvStore;

/** The start window picked in the settings is the one the next start opens. */
@RunWith(HostRunner.class)
public class SettingsStartWindowTest {
    @Test
    public void startWindowPickedInSettingsOpensOnTheNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.startwnd \"Start window\" user internal code=2M data=1M cache=1M",
                "services play"), "test").install(app);
        // Used before: the privacy policy, the listing of all packages and the setup wizard agreed to.
        PrefWnd.PrefsFragment.getPrefs(app).edit().putInt("app_use_count", 3).commit();
        PrefWnd.resetVersionNotification(app);
        DontAskAgainDialog.setDontAskAgain("blBaseGgPrivacyPolicyAgreeDlgFrg", true);
        for (String[] agreed : new String[][] {{"allow_query_all_pkgs_perm", "agree"}, {"AppSetupWnd", "d"}}) {
            MmkvStore.Editor editor = MmkvCache.Holder.INSTANCE.getDb(agreed[0]).new Editor();
            editor.putBoolean(agreed[1], true);
            editor.apply(true);
        }
        Screen screen = new Screen(app);
        screen.start(new Intent(app, PrefWnd.class));
        screen.act("tap:Start window");
        screen.act("item:App manager");
        screen.act("back");

        screen.start(screen.launcherIntent());
        assertEquals(ManageAllAppsWnd.class, screen.activity().getClass());
    }
}
