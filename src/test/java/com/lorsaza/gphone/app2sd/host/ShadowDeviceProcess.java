package com.lorsaza.gphone.app2sd.host;

import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * The device's side of android.os.Process: /proc/meminfo as readProcLines reads it (a native
 * call that Robolectric leaves empty), MemTotal and MemFree in kB from the device file's memory
 * line; and when the app ends its own process, its data is on the device's storage then, so
 * --state keeps it (ShadowSavedState).
 */
@Implements(Process.class)
public class ShadowDeviceProcess extends ShadowProcess {
    @Implementation
    protected static void readProcLines(String path, String[] reqFields, long[] outSizes) {
        Device device = Device.current;
        if (device == null || !path.equals("/proc/meminfo")) return;
        for (int i = 0; i < reqFields.length; i++) {
            if (reqFields[i].equals("MemTotal:")) outSizes[i] = device.memoryTotal / 1024;
            else if (reqFields[i].equals("MemFree:")) outSizes[i] = device.memoryAvail / 1024;
        }
    }

    @Implementation
    protected static void killProcess(int pid) {
        if (pid == Process.myPid()) ShadowSavedState.save(RuntimeEnvironment.getApplication());
        ShadowProcess.killProcess(pid);
    }
}
