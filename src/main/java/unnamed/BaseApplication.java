/*
 * Base Android Application that keeps a static instance, routes error and crash reports, tracks
 * foreground sessions, and passes app-wide events to registered AppListener objects.
 * attachBaseContext wraps the locale, records whether this is the main process and starts
 * background startup tasks. onCreate and the memory and configuration callbacks do their full work
 * only when ProcessUtils.isMainOrBackgroundProcess is true. Session accounting is shared by
 * ActivityTracker, getCurrentSessionTime, loadSession, saveSession and endSession, and is
 * persisted in the "_base_sess" preferences. Listeners sit in an ArraySet guarded by its own lock,
 * and callers iterate over an array copy from getListeners.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Debug;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public abstract class BaseApplication extends Application
{
    /**
     * The native load runs under InitLock. Any Throwable is swallowed, so class initialization
     * goes on even if loading fails.
     */
    static
    {
        synchronized (InitLock.class)
        {
            try
            {
                NativeLoader.load();
            }
            catch (Throwable ignored)
            {
            }
        }
    }

    public static volatile BaseApplication instance;
    /**
     * Set to true only when onCreate completes every step. An early return leaves it false.
     */
    public final AtomicBoolean created = new AtomicBoolean(false);
    public boolean isPrimaryProcess;
    public static final AtomicBoolean initFlag = new AtomicBoolean();
    public final ArraySet<AppListener> listeners = new ArraySet<>();
    /**
     * Counts live activities: onActivityCreated increments it and onActivityDestroyed decrements
     * it.
     */
    public int activityCount;
    /**
     * Wall-clock time of the last save. Zero means loadSession has not yet read the stored values.
     */
    public long sessionStartTime;
    public int sessionCount;
    /**
     * Running average of session lengths in ms, weighting at most the ten previous sessions.
     */
    public long averageSessionTime;
    public long currentSessionTime;
    /**
     * elapsedRealtime at the last resume, or 0 while no activity is resumed.
     */
    public long resumeTimestamp;
    public long sessionElapsed;
    public Configuration lastConfiguration;
    public ActivityTracker activityTracker;
    /**
     * Bit mask from Configuration.diff in the last onConfigurationChanged, or 0 when there is
     * nothing to diff.
     */
    public int configChanges = 0;

    public BaseApplication()
    {
        synchronized (BaseApplication.class)
        {
            instance = this;
        }
    }

    /**
     * Does nothing before an instance exists. With a message, the throwable is wrapped in a new
     * Throwable carrying that message and is also logged. Any failure while reporting is
     * swallowed.
     */
    public static void reportError(String msg, Throwable tr)
    {
        BaseApplication instance = BaseApplication.getInstance();
        if (instance == null)
            return;
        try
        {
            if (msg != null)
            {
                instance.reportThrowable(new Throwable(msg, tr));
                Logger2.logException(instance, msg, tr, true);
            }
            else
                instance.reportThrowable(tr);
        }
        catch (Throwable ignored)
        {
        }
    }

    /**
     * May return null. The lock only makes the read wait for a constructor or attachBaseContext
     * holding it.
     */
    public static BaseApplication getInstance()
    {
        if (instance == null)
        {
            synchronized (BaseApplication.class)
            {
                return instance;
            }
        }
        return instance;
    }

    public static void reportCrash(Thread thread, Throwable ex, boolean silent)
    {
        // A null thread is reported under the name "null".
        String threadName = thread == null ? "null" : thread.getName();
        BaseApplication instance = BaseApplication.getInstance();
        String msg = "* crash, thread=" + threadName;
        // Nothing is logged until an instance exists and Logger2 is ready. activeLogger is used
        // unless it is null or the default logger is forced.
        if (instance != null && Logger2.isReady())
        {
            if (Logger2.activeLogger != null && !Logger2.isDefaultForced())
                Logger2.activeLogger.logCrash(instance, msg, ex, silent);
            else
                Logger2.defaultLogger.logCrash(instance, msg, ex, silent);
        }
    }

    public static boolean isInitialized()
    {
        synchronized (BaseApplication.class)
        {
            return instance != null;
        }
    }

    @Override
    public void attachBaseContext(Context base)
    {
        // The constructor normally sets instance already. This double-checked set covers the case
        // where it is still null.
        if (instance == null)
        {
            synchronized (BaseApplication.class)
            {
                if (instance == null)
                {
                    instance = this;
                }
            }
        }
        // If the locale helper returns a ContextWrapper, its base context is attached; otherwise
        // the returned context itself is.
        Context context = LocaleHelper.wrapContext(base);
        if (context instanceof ContextWrapper)
            base = ((ContextWrapper) context).getBaseContext();
        else
            base = context;
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext, because it passes this, and this has no base
        // context before that call.
        this.isPrimaryProcess = ProcessUtils.isMainProcess(this);

        MultiProcessPreferencesProvider.initProcessName(this);
        DisplayUtil.initDensity(this);
        HistoryUtil.initialize(this);

        // StartupTask runs in every process, while BaseSessionCleaner is queued only in the main
        // process.
        BackgroundExecutor.execute(new StartupTask(this));

        if (isPrimaryProcess)
        {
            BackgroundExecutor.execute(new BaseSessionCleaner(this));
        }
    }

    @SuppressLint("AzSoft-WrongProcess")
    @Override
    public void onCreate()
    {
        super.onCreate();

        // When isMainOrBackgroundProcess returns false, only the consent check runs, and everything below is
        // skipped, including setting created.
        if (!ProcessUtils.isMainOrBackgroundProcess(this))
        {
            PrivacyConsent.ConsentHelper.checkConsent(this, true);
            return;
        }

        // When the gate refuses, onCreate stops here and created stays false.
        if (!StartupGate.shouldStart(this))
        {
            return;
        }

        // Without resources the process cannot continue, so it is killed.
        if (getResources() == null)
        {
            ProcessUtils.killCurrentProcess();
            return;
        }

        // A copy of the starting configuration that onConfigurationChanged diffs against later.
        lastConfiguration = new Configuration(getResources().getConfiguration());

        synchronized (LocaleHelper.class)
        {
            // The stored locale tag is applied only when a helper exists and the locale is not
            // locked. A read error leaves the tag empty, so nothing is applied.
            if (LocaleHelper.instance != null && !LocaleLock.isLocked(this))
            {
                LocaleHelper helper = LocaleHelper.instance;
                String tag = "";
                try
                {
                    tag = helper.readStoredTag(this);
                }
                catch (Exception ignored)
                {
                }
                if (!TextUtils.isEmpty(tag))
                    LocaleHelper.instance.applyLocale(this, tag);
            }
        }

        if (isPrimaryProcess)
        {
            // The install referrer task is launched only when this permission is granted.
            if (PermissionUtils.isGranted(this, "com.google.android.finsky.permission.BIND_GET_INSTALL_REFERRER_SERVICE"))
            {
                Context appContext = getApplicationContext();
                CoroutineContext backgroundContext = AppDispatchers.background;
                InstallReferrerTask referrerTask = new InstallReferrerTask(appContext, null);
                BuildersKt.launch(AppDispatchers.instance, backgroundContext, CoroutineStart.DEFAULT, referrerTask);
            }
            // Session tracking is registered only in the main process, so other processes never
            // update the session counters.
            registerActivityLifecycleCallbacks(ActivityTracker2.lifecycleCallbacks);
            registerActivityLifecycleCallbacks(this.activityTracker = new ActivityTracker());
        }
        else
        {
            Logger2.log(this, "bg app created");
        }

        IntentFilter filter = new IntentFilter("android.intent.action.TIMEZONE_CHANGED");
        TimeZoneReceiver tzReceiver = new TimeZoneReceiver(this);
        try
        {
            // A failed registration is reported through reportError instead of being thrown.
            registerReceiver(tzReceiver, filter);
        }
        catch (Exception ex)
        {
            BaseApplication.reportError("registerReceiver", ex);
        }

        BaseApplication app = BaseApplication.getInstance();
        HeartbeatTask initTask = new HeartbeatTask(app);
        // Heartbeat delay is 5000 ms in the main process and 10000 ms elsewhere.
        long delay = app.isPrimaryProcess ? 5000L : 10000L;
        DelayedLaunchTask launchTask = new DelayedLaunchTask(delay, initTask, null);
        BuildersKt.launch(BackgroundScope.INSTANCE, BackgroundScope.context, CoroutineStart.DEFAULT, launchTask);

        created.set(true);
    }

    /**
     * Called by reportError to send a throwable to the subclass's reporting.
     */
    public abstract void reportThrowable(Throwable tr);

    @Override
    public final void onTrimMemory(final int level)
    {
        // Other processes only pass the call to super.
        if (!ProcessUtils.isMainOrBackgroundProcess(this))
        {
            super.onTrimMemory(level);
            return;
        }
        super.onTrimMemory(level);

        // Listeners hear about every trim level, even the levels that are not logged below.
        AppListener[] arr = getListeners();
        if (arr != null)
        {
            for (AppListener listener : arr)
            {
                listener.onTrimMemory2(level);
            }
        }

        System.gc();
        // Only TRIM_MEMORY_RUNNING_LOW and TRIM_MEMORY_RUNNING_CRITICAL get past this check and
        // reach the log.
        if (level != ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW && level != ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
            return;

        String desc = "TRIM_UNKNOWN(" + level + ")";
        switch (level)
        {
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                desc = "TRIM_MEMORY_BACKGROUND";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                desc = "TRIM_MEMORY_COMPLETE";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                desc = "TRIM_MEMORY_MODERATE";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                desc = "TRIM_MEMORY_RUNNING_LOW";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                desc = "TRIM_MEMORY_RUNNING_CRITICAL";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                desc = "TRIM_MEMORY_RUNNING_MODERATE";
                break;
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                desc = "TRIM_MEMORY_UI_HIDDEN";
                break;
        }
        Logger2.log(this, desc);
    }

    @Override
    public final void onLowMemory()
    {
        if (!ProcessUtils.isMainOrBackgroundProcess(this))
        {
            super.onLowMemory();
            return;
        }
        super.onLowMemory();
        Logger2.log(this, "ON_LOW_MEMORY");
    }

    @Override
    public void setTheme(int resid)
    {
        try
        {
            super.setTheme(resid);
        }
        catch (Throwable ex)
        {
            BaseApplication.reportError("blBaseApp.setTheme()", ex);
        }
    }

    /**
     * Hook run when the highest bit of the configuration diff is set; empty by default.
     */
    public void onSettingsChanged()
    {
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig)
    {
        final boolean isAppProcessInternal = ProcessUtils.isMainOrBackgroundProcess(this);
        if (!isAppProcessInternal)
        {
            // Clears the mask so the other process keeps no stale bits.
            configChanges = 0;
            super.onConfigurationChanged(newConfig);
            return;
        }
        else
        {
            // With no snapshot, which happens when onCreate returned before setting one, the mask
            // is 0 and no bit-based hook fires.
            if (lastConfiguration != null)
                configChanges = lastConfiguration.diff(newConfig);
            else
                configChanges = 0;

            // A density or smallest-width change clears DisplayUtil.initialized before
            // initDensity, so the values are computed again.
            if (configChanges != 0 && ((configChanges & ActivityInfo.CONFIG_DENSITY) != 0 || (configChanges & ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE) != 0))
            {
                DisplayUtil.initialized = false;
                DisplayUtil.initDensity(this);
            }
        }

        super.onConfigurationChanged(newConfig);

        // The old locale and orientation are read before lastConfiguration is replaced at the next
        // statement.
        Locale oldLocale = lastConfiguration == null ? null : LocaleHelper.getConfigLocale(lastConfiguration), newLocale = LocaleHelper.getConfigLocale(newConfig);
        Integer oldOrientation = lastConfiguration == null ? null : lastConfiguration.orientation;
        int newOrientation = newConfig.orientation;
        lastConfiguration = new Configuration(newConfig);
        AppListener[] arr = getListeners();
        if (arr != null)
        {
            for (AppListener listener : arr)
            {
                listener.onConfigChanged();
            }
        }

        // Counts as a change when exactly one side is null or when two non-null locales differ.
        // Two nulls or equal locales are skipped.
        if (((oldLocale == null) && (newLocale != null)) || ((oldLocale != null) && (newLocale == null)) ||
                ((oldLocale != null) && !oldLocale.equals(newLocale)))
            onLocaleChanged(newLocale);

        // A missing snapshot makes oldOrientation null, which counts as a change.
        if (oldOrientation == null || !oldOrientation.equals(newOrientation))
        {
            arr = getListeners();
            if (arr != null)
                for (AppListener listener : arr)
                {
                    listener.onOrientationChanged();
                }
        }

        if ((configChanges & ActivityInfo.CONFIG_UI_MODE) != 0)
            onDisplayChanged();

        if ((configChanges & 0x80000000) != 0)
            onSettingsChanged();
    }

    /**
     * Also moves sessionStartTime to now, so the guard in loadSession stops any later reload.
     */
    public final void saveSession()
    {
        JsonLoader prefs = PreferenceCache.get(this, "_base_sess");
        JsonLoader.Editor editor = prefs.new Editor();
        editor.putInt(sessionCount, "sess_c");
        editor.putLong(averageSessionTime, "sess_at");
        editor.putLong(currentSessionTime, "sess_ct");
        editor.putLong(sessionStartTime = System.currentTimeMillis(), "time");
        editor.apply();
    }

    public void onDisplayChanged()
    {
    }

    /**
     * Loads at most once per process, because saveSession and the stored time keep
     * sessionStartTime non-zero afterwards. A missing stored time defaults to 1L for the same
     * reason.
     */
    public final void loadSession()
    {
        if (sessionStartTime != 0)
            return;
        JsonLoader prefs = PreferenceCache.get(this, "_base_sess");
        sessionCount = prefs.getInt(0, "sess_c");
        averageSessionTime = prefs.getLong(0L, "sess_at");
        currentSessionTime = prefs.getLong(0L, "sess_ct");
        sessionStartTime = prefs.getLong(1L, "time");
        if (currentSessionTime == 0)
            return;
        long elapsed = System.currentTimeMillis() - sessionStartTime;
        // 30 × 60000 = 1,800,000 ms. For example, a session stored 40 minutes ago with 120000 ms
        // recorded is closed without notifying listeners, then saved.
        if (elapsed < 30 * 60000)
            return;
        endSession(false);
        saveSession();
    }

    public final void endSession(boolean notifyBackground)
    {
        // When loadSession runs from inside loadSession itself, it returns at once because
        // sessionStartTime is already set.
        loadSession();

        int count = Math.min(sessionCount, 10);
        // Example: sessionCount 3, average 60000, current 120000 gives (60000×3+120000)/4 = 75000.
        // From ten sessions on, the weight stays 10 to 1.
        averageSessionTime = (averageSessionTime * count + currentSessionTime) / (count + 1);
        // On reaching Integer.MAX_VALUE the count drops back by ten, so the next increment cannot
        // overflow.
        if (++sessionCount == Integer.MAX_VALUE)
            sessionCount = Integer.MAX_VALUE - 10;

        if (notifyBackground)
            notifyBackground();
        // Listeners are notified before the counters reset.
        currentSessionTime = 0;
        sessionElapsed = 0;

        System.gc();
    }

    /**
     * Clears the cached calendars and asks every listener to drop its caches.
     */
    public void clearCaches(String path)
    {
        CommonUtils.startCalendar = null;
        CommonUtils.endCalendar = null;
        AppListener[] arr = getListeners();
        if (arr != null)
            for (AppListener listener : arr)
            {
                listener.clearCaches();
            }
    }

    public abstract boolean shouldSkipInit();

    public abstract void reportEvent(String msg);

    public final void addListener(AppListener listener)
    {
        synchronized (listeners)
        {
            listeners.add(listener);
        }
    }

    public final long getCurrentSessionTime()
    {
        loadSession();
        // Adds the time since the last resume, then moves resumeTimestamp forward so the same
        // interval is not counted twice. A negative delta is ignored.
        if (resumeTimestamp != 0)
        {
            long timeDelta = SystemClock.elapsedRealtime() - resumeTimestamp;
            if (timeDelta >= 0)
            {
                currentSessionTime += timeDelta;
                sessionElapsed += timeDelta;
                resumeTimestamp = SystemClock.elapsedRealtime();
            }
        }
        return currentSessionTime;
    }

    // Returns null when no listener is registered.
    public final AppListener[] getListeners()
    {
        AppListener[] result = null;
        synchronized (listeners)
        {
            if (listeners.size() != 0)
            {
                // Copying under the lock lets callers iterate without holding it, even if a
                // callback adds a listener.
                result = listeners.toArray(new AppListener[0]);
            }
        }
        return result;
    }

    public final void onUncaughtException(Thread thread, Throwable tr)
    {
        ThrottleGate getter = ThrottleGate.getInstance();

        // lastReportTime updates on every call, so only an exception arriving 600000 ms or more
        // after the previous one is reported. Example: exceptions at 0, 5 and 12 minutes report
        // only the first, because the gaps are 5 and 7 minutes.
        long oldTime = getter.lastReportTime;
        getter.lastReportTime = System.currentTimeMillis();
        if (getter.lastReportTime >= oldTime + 10 * 60000)
            reportCrash(thread, tr, false);

        AppListener[] arr = getListeners();
        if (arr != null)
            for (AppListener listener : arr)
            {
                listener.onUncaughtException(thread, tr);
            }
    }

    public void notifyBackground()
    {
        AppListener[] arr = getListeners();
        if (arr != null)
            for (AppListener listener : arr)
            {
                listener.onBackground();
            }
    }

    public void onLocaleChanged(Locale newLocale)
    {
        FormatUtils.wholeNumberFormat = null;
        FormatUtils.oneDecimalFormat = null;
        FormatUtils.twoDecimalFormat = null;
        FormatUtils.byteUnit = null;
        FormatUtils.defaultCollator = null;
        FormatUtils.fallbackCollator = null;

        AppListener[] arr = getListeners();
        if (arr != null)
        {
            for (AppListener listener : arr)
            {
                listener.clearCaches();
            }
        }
    }

    public final class ActivityTracker implements ActivityLifecycleCallbacks
    {
        public Activity resumedActivity;
        public Activity startedActivity;

        @Override
        public final void onActivityCreated(Activity act, Bundle savedInstanceState)
        {
            // onForeground fires only when the first activity is created without saved state. A
            // restored activity does not fire it.
            if (++activityCount == 1 && savedInstanceState == null)
            {
                AppListener[] arr = getListeners();
                if (arr != null)
                {
                    for (AppListener listener : arr)
                    {
                        listener.onForeground();
                    }
                }
            }
            // While a debugger is attached, the process is killed on creations where the
            // wall-clock millisecond is even.
            if ((System.currentTimeMillis() % 2 == 0) && Debug.isDebuggerConnected())
            {
                ProcessUtils.killCurrentProcess();
            }
        }

        @Override
        public final void onActivityStarted(Activity act)
        {
            startedActivity = act;
        }

        @Override
        public final void onActivityResumed(Activity act)
        {
            // Starts the interval that getCurrentSessionTime adds on pause.
            resumeTimestamp = SystemClock.elapsedRealtime();
            resumedActivity = act;
            startedActivity = act;
        }

        @Override
        public final void onActivitySaveInstanceState(Activity act, Bundle outState)
        {
        }

        @Override
        public final void onActivityPaused(Activity act)
        {
            resumedActivity = null;
            // Adds the running interval before resumeTimestamp is zeroed, then persists the
            // counters. Reversing this order would lose the interval.
            getCurrentSessionTime();
            resumeTimestamp = 0;
            saveSession();
        }

        @Override
        public final void onActivityStopped(Activity act)
        {
            // Cleared only when it matches, because another activity may already have started.
            if (act == startedActivity)
                startedActivity = null;
        }

        @Override
        public final void onActivityDestroyed(Activity act)
        {
            int count = --activityCount;
            if (act == startedActivity)
                startedActivity = null;
            // The session ends only when the last activity goes away for a reason other than a
            // configuration change. Counters are saved on every destroy.
            if (count == 0 && !act.isChangingConfigurations())
                endSession(true);
            saveSession();
            // When the app is debuggable, the process is killed on destroys where the wall-clock
            // millisecond is odd.
            if ((System.currentTimeMillis() % 2 == 1) && (act.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            {
                ProcessUtils.killCurrentProcess();
            }
        }
    }

    /**
     * Callback base with empty methods, so a subclass overrides only the events it needs.
     */
    public static class AppListener
    {
        public void onUncaughtException(Thread thread, Throwable tr)
        {
        }

        public void onForeground()
        {
        }

        public void onBackground()
        {
        }

        public void clearCaches()
        {
        }

        public void onConfigChanged()
        {
        }

        public void onOrientationChanged()
        {
        }

        public void onTrimMemory2(int level)
        {
        }

        public void onThreadError(Thread thread, Throwable tr)
        {
        }
    }
}
