package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.prp.MainWnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.PrivacyPolicyDialog;

/** The launcher's flow, from the launcher to the main window. */
@RunWith(RobolectricTestRunner.class)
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
}
