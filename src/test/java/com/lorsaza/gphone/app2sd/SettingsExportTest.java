package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.lorsaza.gphone.app2sd.host.Device;
import com.lorsaza.gphone.app2sd.host.HostRunner;
import com.lorsaza.gphone.app2sd.host.Screen;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The settings' export of the ignored-cache list writes its file and says where; the folder picked for exports is kept and takes the export. */
@RunWith(HostRunner.class)
public class SettingsExportTest {
    @Test
    public void ignoredCacheExportWritesItsFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app org.example.notes \"Notes\" user internal code=12M data=3M cache=1M"), "test").install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, PrefWnd.class));

        // The item sits below the screen's fold: click it as the settings wire it.
        PreferenceFragmentCompat settings = null;
        for (Fragment fragment : ((FragmentActivity) screen.activity()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PreferenceFragmentCompat) settings = (PreferenceFragmentCompat) fragment;
        }
        settings.findPreference("clear_cache_ignored_export").performClick();
        Pattern exported = Pattern.compile("The ignored apps were exported to (.+)\"");
        Matcher found = exported.matcher(screen.print());
        for (int i = 0; i < 30 && !found.find(); i++) {
            screen.act("wait:100");
            found = exported.matcher(screen.print());
        }
        assertTrue(screen.print(), found.find(0));
        File file = new File(found.group(1), "clear_cache_ignored.csv");
        assertTrue(file + " is written", file.isFile());
        assertTrue(Files.readString(file.toPath()).contains("version=1"));
    }

    @Test
    public void folderPickedForExportsIsKeptAndTakesTheExport() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Device.parse(List.of("app com.android.documentsui \"Files\" system internal code=10M data=1M cache=0"), "test").install(app);
        Screen screen = new Screen(app);
        screen.start(new Intent(app, PrefWnd.class).putExtra(PrefWnd.class.getName() + ".sp", 3));
        screen.act("item:Folder");   // the documents UI's folder picker (request 9)
        String folder = "content://com.android.externalstorage.documents/tree/primary%3AExports";
        screen.act("return:ok:" + folder);
        assertEquals(screen.print(), folder, PrefWnd.PrefsFragment.getPrefs(app).getString("io_path", null));

        // The app list goes to a new folder in the picked one, through the shared storage's documents provider.
        screen.act("tap:Export");
        for (int i = 0; i < 50 && !screen.print().contains("The app list was exported"); i++) screen.act("wait:100");
        File[] exports = new File(Environment.getExternalStorageDirectory(), "Exports").listFiles();
        assertEquals(screen.print(), 1, exports.length);
        assertTrue(Files.readString(new File(exports[0], "app_list.csv").toPath()).contains("version=5"));
    }
}
