/*
 * Keeps the CPU awake with one partial wake lock. The lock is acquired with a 300000 ms timeout,
 * renewed once held a minute, and dropped on release. acquireCpu and releaseCpu synchronize on
 * this object; getWakeLock does not and is reached from inside acquireCpu.
 */
package unnamed;

import android.os.PowerManager;

public final class LocalAlarmCpuLock {
    public PowerManager.WakeLock wakeLock;
    public long lockAcquiredAt = 0L;

    public final PowerManager.WakeLock getWakeLock() {
        if (wakeLock == null) {
            CoreApp ctx = (CoreApp) BaseApplication.getInstance();
            PowerManager pm = (PowerManager) ctx.getSystemService("power");
            /* PARTIAL_WAKE_LOCK
             * Wake lock level: Ensures that the CPU is running; the screen and keyboard backlight will be allowed to go off. */
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LocalAlarmManager");
            // Not reference counted, so a single release ends the lock however many times acquire
            // ran.
            wakeLock.setReferenceCounted(false);
        }
        return wakeLock;
    }

    public final void releaseCpu() {
        synchronized (this) {
            if (wakeLock == null) {
                return;
            }

            CoreApp ctx = (CoreApp) BaseApplication.getInstance();
            try {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (Exception ex) {
                LogFileManager.logException(ctx, "cpu released by LocalAlarmManager failed", ex);
            }
            lockAcquiredAt = 0L;
            // Dropping the lock makes the next acquireCpu build a new one through its first
            // branch.
            wakeLock = null;
        }
    }

    public final void acquireCpu() {
        synchronized (this) {
            if (wakeLock == null) {
                CoreApp ctx = (CoreApp) BaseApplication.getInstance();
                try {
                    /* auto release locked cpu */
                    getWakeLock().acquire(300000L);
                    lockAcquiredAt = System.currentTimeMillis();
                } catch (Exception ex) {
                    LogFileManager.isLogEnabled(ctx, "cpu locked by LocalAlarmManager failed");
                }
            } else {
                long now = System.currentTimeMillis();
                /* renew a lock that has been held for a minute or more */
                if (lockAcquiredAt != 0L && now >= (lockAcquiredAt + 60000L)) {
                    // Both calls re-enter this monitor, and after the release wakeLock is null, so
                    // the nested acquireCpu takes a fresh lock. Example: acquired at t=0 and
                    // called at t=60000, the lock restarts with a new 300000 ms timeout.
                    releaseCpu();
                    acquireCpu();
                }
            }
        }
    }
}
