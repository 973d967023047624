/*
 * Base service that refuses binding and, on creation, sets up display density and stores itself
 * and the system NotificationManager in notifier. onStartCommand returns START_REDELIVER_INTENT
 * when restartable is set, so a killed service restarts with its last intent, and otherwise
 * START_NOT_STICKY.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationService extends Service {
    public boolean restartable;
    public final PairHolder2 notifier = new PairHolder2(1);

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        DisplayUtil.initDensity(this);
        PairHolder2 notifierHolder = this.notifier;
        notifierHolder.first = this;
        notifierHolder.second = (NotificationManager) getSystemService("notification");
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // android.app.Service
    public final void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Forwards to onStart, which is final here, instead of super.onStartCommand, and chooses
        // the restart mode itself.
        super.onStart(intent, startId);

        return this.restartable ? Service.START_REDELIVER_INTENT : Service.START_NOT_STICKY;
    }
}
