/*
 * Runs background maintenance. It starts a cache-size calculation without either option flag. It
 * schedules CacheCheckerWorker only while LaunchFlowActivity.FlowHandler.isRunning is false,
 * setting that flag first. On Android 10 or later it starts a size-history update with 2000L.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.group.SizeHistoryUpdateWorker;
import com.lorsaza.gphone.app2sd.main.CacheCheckerWorker;

public final class MaintenanceJob extends JsonWorker
{
    @Override
    public final void run()
    {
        CoreApp app = (CoreApp) BaseApplication.getInstance();
        CacheSizeTask.startBackgroundCalc(app, false, false);

        if (!LaunchFlowActivity.FlowHandler.isRunning)
        {
            LaunchFlowActivity.FlowHandler.isRunning = true;
            CacheCheckerWorker.Schedule(app);
        }

        if (DeviceChecks.isAndroid10OrLater())
        {
            SizeHistoryUpdateWorker.Companion.startHistoryUpdate(app, 2000L);
        }
    }
}
