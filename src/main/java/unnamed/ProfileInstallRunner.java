/*
 * Writes the app's profile with ProfileInstaller.writeProfile. Mode 0 schedules a mode-1 copy of
 * this runnable on a new single-thread executor; any other mode writes on the calling thread.
 */
package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ProfileInstallRunner implements Runnable {
    public final int mode;
    public final Context context;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Hand the actual profile write to a single background thread
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                threadPoolExecutor.execute(new ProfileInstallRunner(context, 1));
                return;
            default:
                ProfileInstaller.writeProfile(context);
                return;
        }
    }

    public ProfileInstallRunner(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }
}
