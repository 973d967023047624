/*
 * When not in the primary process, logs the stored last-heartbeat value for this process. Then,
 * under the shared HeartbeatRecorder lock, it starts the recorder's heartbeat state and bumps its
 * daily counter. Both recorder steps are skipped while the recorder has no prefs. The state is
 * created and its task submitted to BackgroundExecutor at most once, because recorder.state is
 * checked and set inside the same lock.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

public final class HeartbeatTask extends JsonWorker {
    public final BaseApplication app;

    public HeartbeatTask(final BaseApplication app) {
        this.app = app;
    }

    @Override
    public final void run() {
        if (!this.app.isPrimaryProcess) {
            BaseApplication app = this.app;
            String processName = ProcessUtils.getProcessName(app);
            long lastHeartbeat;
            // When the process name is known and isMainOrBackgroundProcessName is false, 0 is logged instead
            // of a stored value.
            if (processName != null && !ProcessUtils.isMainOrBackgroundProcessName(app, processName)) {
                lastHeartbeat = 0L;
            } else {
                // A null name reaches here as well as an empty one. It reads the shared recorder
                // prefs and logs 0 when those are missing.
                if (TextUtils.isEmpty(processName)) {
                    MmkvStore prefs = HeartbeatRecorder.InstanceHolder.INSTANCE.prefs;
                    lastHeartbeat = prefs != null ? HeartbeatRecorder.getLastHeartbeat(prefs) : 0;
                } else {
                    lastHeartbeat = HeartbeatRecorder.getLastHeartbeat(HeartbeatRecorder.openPrefs(processName));
                }
            }
            Logger2.logValue(app, "bg latest heart beat", lastHeartbeat);
        }

        final HeartbeatRecorder recorder = HeartbeatRecorder.InstanceHolder.INSTANCE;
        synchronized (recorder) {
            if (recorder.prefs != null) {
                if (recorder.state == null) {
                    HeartbeatRecorder.HeartbeatState state = new HeartbeatRecorder.HeartbeatState();
                    BackgroundExecutor.execute(state.heartbeatTask);
                    recorder.state = state;
                }

                long uptime = SystemClock.elapsedRealtime();
                /* only once the device has been up for three minutes */
                if (uptime >= 180000L) {
                    MmkvStore prefs = recorder.prefs;
                    // Wall-clock time feeds the daily counter, while the guard above uses
                    // elapsedRealtime, which counts time since boot including sleep.
                    HeartbeatRecorder.updateDailyCounter(prefs, prefs.new Editor(), System.currentTimeMillis(), true);
                }
            }
        }
    }
}
