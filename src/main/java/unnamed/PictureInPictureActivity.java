/*
 * A base activity that enters picture-in-picture on its first onResumeFragments, using a 2.35:1
 * aspect ratio and, on Android 12 or later, turning seamless resize off. It creates no ad manager.
 * The nested ActivityRunningChecker reports whether an activity class of this app is the top
 * activity of any running task.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Rational;

import java.util.Iterator;
import java.util.List;

public abstract class PictureInPictureActivity extends AppBaseWindow {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Null means this window has no ad manager.
     */
    @Override
    public final Presenter2 CreateAdManager() {
        return null;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();

        // Runs only when GetResumeFragmentsCalledCount is 1, so later resumes, such as after
        // leaving PIP, don't enter it again.
        if (GetResumeFragmentsCalledCount() == 1) {
            // Enter PIP.
            PictureInPictureParams.Builder pipParamsBuilder = AndroidApi.newPipParamsBuilder();
            // 235/100 gives a width-to-height ratio of 2.35.
            pipParamsBuilder = AndroidApi.applyAspectRatio(pipParamsBuilder, new Rational(235, 100));
            if (DeviceChecks.isAndroid12OrLater()) {
                ApiCompatSupport.disableSeamlessResize(pipParamsBuilder);
            }
            PictureInPictureParams pipParams = AndroidApi.buildPipParams(pipParamsBuilder);
            // Any failure to enter PIP is swallowed and the activity keeps running in its current
            // mode.
            try {
                AndroidApi.enterPictureInPicture(this, pipParams);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }


    public static final class ActivityRunningChecker {
        /**
         * True only when the class belongs to the caller's package and is the top activity of some
         * task getRunningTasks returns.
         */
        public static boolean isActivityRunning(Context context, Class activityClass) {
            ComponentName componentName = new ComponentName(context, activityClass);
            ActivityManagerHolder activityManagerHolder = ActivityManagerHolder.Instance.INSTANCE;
            // Another package's activity returns false at once; since API 21, getRunningTasks only
            // reports the caller's own tasks.
            if (!context.getPackageName().equals(componentName.getPackageName())) {
                return false;
            }
            // The ActivityManager is fetched once from the application context and cached in the
            // shared holder.
            if (activityManagerHolder.activityManager == null) {
                activityManagerHolder.activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            }
            ActivityManager activityManager = activityManagerHolder.activityManager;
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = null;
            try {
                // Integer.MAX_VALUE asks for every task; a throw leaves the list null, which
                // counts as not running.
                runningTaskInfoList = activityManager.getRunningTasks(Integer.MAX_VALUE);
            } catch (Throwable ignored) {
            }
            if (runningTaskInfoList == null || runningTaskInfoList.size() < 1) {
                return false;
            }
            Iterator<ActivityManager.RunningTaskInfo> iterator = runningTaskInfoList.iterator();
            while (iterator.hasNext()) {
                if (!componentName.equals(CompatApi.getTopActivity(iterator.next()))) {
                    continue;
                }
                return true;
            }
            return false;
        }
    }
}
