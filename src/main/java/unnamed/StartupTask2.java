/*
 * Startup step for a LaunchFlowActivity. On a first, non-recreated start with an app_use_count of
 * zero, it initializes analytics. When the pro check flag is set, it shows one of two prompts
 * depending on the session count. It always ends by moving the activity to its current step.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.Random;

public final class StartupTask2 extends ActivityTask {
    @Override
    public final void onActivity(Activity activity) {
        // The cast throws if the task is given any other Activity type.
        LaunchFlowActivity launchFlowActivity = (LaunchFlowActivity) activity;
        if (!launchFlowActivity.IsReCreated()) {
            String tag = PrefWnd.TAG;
            if (PrefWnd.PrefsFragment.getPrefs(launchFlowActivity).getInt("app_use_count", 0) == 0) {
                BaseAnalyticsHolder instance = UsageTracker.getInstance();
                if (instance.isInitialized()) {
                    HistoryUtil.getPackageManager(launchFlowActivity).getInstallerPackageName(launchFlowActivity.getPackageName());
                    TextUtils.isEmpty("com.android.vending");
                    instance.initializeAnalytics(launchFlowActivity);
                }
            }
        }
        if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
            Random random = CoreApp.RANDOM;
            BaseApplication instance2 = (CoreApp) BaseApplication.getInstance();
            instance2.loadSession();
            // Below minSessionCount the first-run prompt is shown. The session is then reloaded
            // and compared again, so CallbackHolder.show runs when the count is at or above the
            // threshold.
            if (instance2.sessionCount < Base64Encoder.minSessionCount()) {
                FirstRunPrompt.show(launchFlowActivity, false);
            }
            instance2 = (CoreApp) BaseApplication.getInstance();
            instance2.loadSession();
            if (instance2.sessionCount >= Base64Encoder.minSessionCount()) {
                CallbackHolder.show(launchFlowActivity, false);
            }
        }
        launchFlowActivity.goToStep(launchFlowActivity.step);
    }

    public StartupTask2(Activity activity) {
        super(activity);
    }
}
