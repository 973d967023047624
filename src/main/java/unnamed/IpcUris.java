package unnamed;

import android.net.Uri;

/**
 * The content URI of the background process's BpIpcProvider, built from the package name on first
 * use and kept here.
 */
public final class IpcUris {
    public static volatile Uri bpIpcUri;

    private IpcUris() {
    }
}
