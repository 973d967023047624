package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** A returning user's device (--state) is as the last run left it, not as the device file gives it. */
public class ReturningDeviceTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** A cache cleared in one start is still cleared on the next: the storage's free space still holds its bytes. */
    @Test
    public void aCacheClearedInOneStartStaysClearedWithItsSpaceFree() throws Exception {
        Path state = folder.newFolder("state").toPath();
        Path device = Files.writeString(folder.newFile("device.txt").toPath(),
                "storage internal 64G free 21G\napp org.example.notes \"Notes\" user internal code=12M data=3M cache=300M\nservices play\n");
        List<String> steps = new ArrayList<>(ClearCacheRoutesTest.FIRST_USE);
        steps.add("size:org.example.notes cache=0");
        InstalledUpdateTest.start(device, state, "", steps.toArray(new String[0]));
        String shown = InstalledUpdateTest.start(device, state, "com.lorsaza.gphone.app2sd.dash.DashboardWnd", "wait:2000");
        assertTrue(shown, shown.contains("#data_free \"22.86 GB")); // 21 GB and the 300 MB that the cleared cache freed
    }
}
