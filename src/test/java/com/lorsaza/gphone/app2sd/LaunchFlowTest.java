package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.prp.MainWnd;
import com.lorsaza.gphone.app2sd.setup.AppSetupWnd;
import com.lorsaza.gphone.app2sd.wnd.AboutWnd;
import com.lorsaza.gphone.app2sd.wnd.ManageAllAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.DontAskAgainDialog;
import unnamed.MmkvCache;
import unnamed.MmkvStore;
import unnamed.PrivacyPolicyDialog;

/** The launcher's flow, from the launcher to the main window. */
@RunWith(HostRunner.class)
public class LaunchFlowTest {
    private Context app;
    private Screen screen;

    @Before
    public void device() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.notes \"Notes\" user internal code=12M data=3M cache=1M",
                "services play"), "test").install(app);
        screen = new Screen(app);
    }

    @Test
    public void firstUseShowsThePrivacyDialogFirst() throws Exception {
        screen.start(screen.launcherIntent());

        FragmentActivity launcher = (FragmentActivity) screen.activity();
        assertEquals(MainWnd.class, launcher.getClass());
        Fragment dialog = launcher.getSupportFragmentManager().findFragmentByTag("crm");
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        assertTrue(((DialogFragment) dialog).getDialog().isShowing());
    }

    @Test
    public void returningUserReachesManageAllApps() throws Exception {
        // Used before: uses counted, the privacy policy and the listing of all packages agreed to,
        // the setup wizard gone through, "Manage all apps" chosen as the start window.
        PrefWnd.PrefsFragment.getPrefs(app).edit().putInt("app_use_count", 3)
                .putString("default_top_wnd", "app_mgr").commit();
        PrefWnd.resetVersionNotification(app);
        DontAskAgainDialog.setDontAskAgain("blBaseGgPrivacyPolicyAgreeDlgFrg", true);
        agree("allow_query_all_pkgs_perm", "agree");
        agree("AppSetupWnd", "d");

        screen.start(screen.launcherIntent());

        // Billing answers unpaid, so step 10 asks for the launch interstitial; the ad service
        // loads none, and its end moves the flow on to the start window.
        assertEquals(ManageAllAppsWnd.class, screen.activity().getClass());
    }

    @Test
    public void flowRecreatedForSetupsResultStillAsksForTheAppList() throws Exception {
        // Don't keep activities: the flow is destroyed while setup shows, and recreated for its result.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 1);
        DontAskAgainDialog.setDontAskAgain("blBaseGgPrivacyPolicyAgreeDlgFrg", true);
        for (String store : new String[] {"AppSetupWnd", "allow_query_all_pkgs_perm"}) {
            MmkvStore.Editor editor = MmkvCache.Holder.INSTANCE.getDb(store).new Editor();
            editor.clear();
            editor.apply(true);
        }
        screen.start(screen.launcherIntent());
        Activity setup = screen.activity();
        assertEquals(AppSetupWnd.class, setup.getClass());

        agree("AppSetupWnd", "d");
        setup.setResult(Activity.RESULT_OK);
        setup.finish();
        screen.settle();

        assertEquals(MainWnd.class, screen.activity().getClass());
        assertTrue(screen.print(), screen.print().contains("\"Access to installed apps\""));
    }

    @Test
    public void versionChangeOpensWhatsNew() throws Exception {
        // Used before, under an older version.
        PrefWnd.PrefsFragment.getPrefs(app).edit().putInt("app_use_count", 3).putInt("last_ver", 0).commit();
        DontAskAgainDialog.setDontAskAgain("blBaseGgPrivacyPolicyAgreeDlgFrg", true);
        agree("allow_query_all_pkgs_perm", "agree");
        agree("AppSetupWnd", "d");

        screen.start(screen.launcherIntent());

        assertEquals(AboutWnd.class, screen.activity().getClass());
        assertTrue(screen.print(), screen.print().contains("url=file:///android_asset/whats_new.htm"));
    }

    private static void agree(String store, String key) {
        MmkvStore prefs = MmkvCache.Holder.INSTANCE.getDb(store);
        MmkvStore.Editor editor = prefs.new Editor();
        editor.putBoolean(key, true);
        editor.apply(true);
    }
}
