package unnamed;

import com.lorsaza.gphone.app2sd.main.PkgChgMgr.ScheduleJobKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;

/**
 * The start-up work CoreAppInitCoroutine runs on the main thread. With reload (Android 8 or later
 * and target SDK 26 or later) the package broadcasts no longer reach the manifest receiver, so the
 * package listener is registered at run time (ReseedTask), and the V26 package job
 * (UpdateAppDbPeriodicWorker, which registers it again on each run) is scheduled.
 */
public final class StartAppTask extends JsonWorker {
    public final CoreApp app;
    public final boolean reload;

    public StartAppTask(CoreApp app, boolean reload) {
        this.app = app;
        this.reload = reload;
    }

    @Override
    public void run() {
        if (reload) {
            new ReseedTask().run();
            StorageUtils2.launchCoroutine(AppDispatchers.instance, Dispatchers.getDefault(),
                    (Function2<Object, Object, Object>) (s, c) -> ScheduleJobKt.ScheduleJob(app, (Continuation<? super Unit>) c), 2);
        }
    }
}
