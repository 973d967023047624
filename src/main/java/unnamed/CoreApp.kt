/*
 * Sets up the application. attachBaseContext installs a locale config before the base context
 * attaches. onCreate then applies a theme and sets up logging and components, plus billing and
 * purchase sync when pro checks are on, and sets created last. setTheme records the theme id and,
 * in the primary process, launches a coroutine that waits up to two seconds for created before
 * refreshing widgets through startupFlow. Title and locale changes drop the calendar cached on
 * DateFormatter, and the companion's static init installs default loggers when none are set.
 */
package unnamed

import com.lorsaza.gphone.app2sd.R
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import com.lorsaza.gphone.app2sd.widget.ClearCache.WidgetClearCacheProvider
import com.lorsaza.gphone.app2sd.widget.FreezeApps.WidgetFreezeAppsProvider
import com.lorsaza.gphone.app2sd.widget.FindApps.UpdateAllWidgetsAction
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd
import com.lorsaza.gphone.playbilling.BillingClientHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.Random

/**
 * Application entry point
 */
abstract class CoreApp : AppBase() {
    abstract fun initComponents(context: Context)

    /**
     * Adds the PRO suffix only when pro checks are enabled and the pro flag is loaded; for
     * example, appName "X" gives "X (PRO)".
     */
    val displayName: String
        get() = formatName(AppSettings.isProCheckEnabled.get() && isPro)

    fun formatName(pro: Boolean): String = if (pro) "$appName (PRO)" else appName

    /**
     * With pro checks disabled every install counts as pro; otherwise the loaded purchase state
     * decides.
     */
    final override val isPro: Boolean
        get() = if (AppSettings.isProCheckEnabled.get()) {
            AppSettings.isProLoaded.get()
        } else {
            true
        }

    var entryClass: Class<out LaunchFlowActivity?>? = null

    var timestamp: Long = 0L
    var counter: Int = 0
    var component: AppComponent? = null
    @JvmField val startupLogic = ContextBinding()

    final override fun onCreate() {
        val isPrimary = isPrimaryProcess
        // the theme is applied before super.onCreate()
        val resId: Int
        // Only the primary process reads the user's theme choice; other processes use the plain
        // no-action-bar theme.
        if (isPrimary) {
            resId = FragmentHelper.getThemeResId(this)
        } else {
            resId = R.style.AppTheme_NoActionBar
        }
        setTheme(resId)
        if (isPrimary) {
            Base64Encoder.initOnce()
        }
        super.onCreate()
        // The rest of startup runs only in the main or background process, and only when
        // StartupGate allows it.
        if (ProcessUtils.isMainOrBackgroundProcess(this)) {
            if (StartupGate.shouldStart(this)) {
                // Logging defaults to on when the enable_app_log preference is absent.
                LogFileManager.setLoggable(PrefWnd.PrefsFragment.getPrefs(this).getBoolean("enable_app_log", true))
                initComponents(this)
                if (isPrimary) {
                    val settings = AppSettings
                    if (settings.isProCheckEnabled.get()) {
                        val pref = PurchaseSyncListener(settings, this)
                        BackgroundExecutor.execute(SyncTask())
                        // If a billing holder already exists, a result with code 5 is stored and
                        // purchase sync starts; otherwise the holder is created under a class lock
                        // with a second null check, so concurrent callers create only one.
                        if (BillingClientHolder.instance != null) {
                            // billing was already set up, report it and resync the purchases
                            BillingClientHolder.initResult = BillingUtils.buildBillingResult(
                                5,
                                this,
                                "call BillingManagerGlobal.InitWhenAppCreated() again"
                            )
                            pref.start()
                        } else {
                            BillingClientHolder.initResult = null
                            synchronized(BillingClientHolder::class.java) {
                                if (BillingClientHolder.instance == null) {
                                    BillingClientHolder.instance = BillingClientHolder(this, pref)
                                }
                            }
                        }
                        AppDispatchers.instance.launch(AppDispatchers.mainImmediate) { CoreAppOnCreateJob(this@CoreApp, this@CoreApp) }
                    }
                    AppDispatchers.instance.launch(AppDispatchers.mainImmediate, block = CoreAppInitCoroutine(this, this, null) as suspend CoroutineScope.() -> Unit)
                }
                AppInit.run()
            }
        }
        // Set last, so awaitUntilTrue callers see true only after every step above has run or been
        // launched.
        created = true
    }

    @JvmField var themeId = 0

    final override fun setTheme(resid: Int) {
        super.setTheme(resid)
        themeId = resid
        // Each theme change in the primary process triggers a widget refresh, but only once
        // onCreate has finished; if created is still false after the 2-second wait, the refresh is
        // skipped.
        if (isPrimaryProcess) {
            AppDispatchers.instance.launch(AppDispatchers.mainImmediate) {
                // wait until onCreate() has completed, at most 2 seconds
                withContext(AppDispatchers.mainImmediate) {
                    awaitUntilTrue(2000L, 100L)
                }
                if (created) {
                    startupFlow(this@CoreApp)
                }
            }
        }
    }

    final override fun onTitleChanged(appName: String?) {
        super.onTitleChanged(appName)
        // Drops the cached calendar under the DateFormatter class lock, the same lock that
        // onLocaleChanged uses.
        synchronized(DateFormatter::class.java) {
            DateFormatter.sharedCalendar = null
        }
    }

    final override fun onLocaleChanged(locale: Locale?) {
        super.onLocaleChanged(locale)
        synchronized(DateFormatter::class.java) {
            DateFormatter.sharedCalendar = null
        }
    }

    final override fun onResumeCheck() {
        super.onResumeCheck()
        if (isPrimaryProcess) {
            val tracker = UsageTracker.getInstance()
            notifyBackground()
            if (tracker.isInitialized) {
                Analytics.disableAnalytics(this)
            }
            if (tracker.isInitialized) {
                Analytics.disableAnalytics(this)
            }
        }
    }

    /**
     * System color changes only refresh widgets; the theme itself is not reapplied here.
     */
    final override fun onSysColorChanged() {
        if (isPrimaryProcess) {
            AppDispatchers.instance.launch(AppDispatchers.mainImmediate) {
                startupFlow(this@CoreApp)
            }
        }
    }

    final override fun updateTheme() {
        if (isPrimaryProcess) {
            val mode = PrefWnd.getAppTheme(this)
            val dark: Boolean
            // SYSTEM_DEFAULT follows the configuration's night-mode bits, so UI_MODE_NIGHT_YES
            // selects a dark variant.
            if (mode == FragmentHelper.ThemeMode.SYSTEM_DEFAULT) {
                val currentNightMode = (resources.configuration.uiMode
                        and Configuration.UI_MODE_NIGHT_MASK)
                dark = currentNightMode == Configuration.UI_MODE_NIGHT_YES
            } else {
                dark = FragmentHelper.isDark(mode)
            }
            val systemColors = PrefWnd.isSystemColorsEnabled(this)
            val resId: Int
            // The dark and system-colors flags pick one of four themes; for example, dark with
            // system colors gives AppTheme_NoActionBar_Dark_SystemColors.
            if (dark) {
                resId = if (systemColors)
                    R.style.AppTheme_NoActionBar_Dark_SystemColors
                else
                    R.style.AppTheme_NoActionBar_Dark
            } else {
                resId = if (systemColors)
                    R.style.AppTheme_NoActionBar_SystemColors
                else
                    R.style.AppTheme_NoActionBar
            }
            setTheme(resId)
        }
    }

    @JvmField
    var appConfig: LocaleConfig? = null

    /**
     * Runs before onCreate, so the stored locale is applied before startup code uses resources.
     */
    public final override fun attachBaseContext(base: Context) {
        if (base.resources != null) {
            val config = LocaleConfig()
            config.storedLocale = null
            synchronized(LocaleHelper::class.java) {
                LocaleHelper.instance = config
                // A failed read is treated like an empty tag, which leaves the locale unchanged.
                val localeTag = try {
                    config.readStoredTag(base)
                } catch (e: Exception) {
                    ""
                }
                if (!TextUtils.isEmpty(localeTag)) {
                    config.applyLocale(base, localeTag)
                }
                // Registering inside the lock pairs the listener with the config just published to
                // LocaleHelper.instance.
                BaseApplication.getInstance().addListener(LocaleListener(config))
            }
            this.appConfig = config
        }
        super.attachBaseContext(base)
    }

    var created: Boolean = false

    /**
     * Reading getPkgSizeManager() before session is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var session: PkgSizeManager

    final override fun getPkgSizeManager(): PkgSizeManager = session
    var appName: String = ""
    var appTitle: String = ""
    var appSuffix: String = ""

    companion object {
        /**
         * Runs once when the class loads; the null checks under the Logger2 lock keep any logger
         * already installed, and the background logger is started only when it becomes the active
         * one.
         */
        init {
            val mainLogger = LogFileManager.MainLogger()
            val backgroundLogger = LogFileManager.BackgroundLogger()
            synchronized(Logger2::class.java) {
                if (Logger2.defaultLogger == null) {
                    Logger2.defaultLogger = mainLogger
                    if (Logger2.activeLogger == null) {
                        Logger2.activeLogger = backgroundLogger
                        backgroundLogger.start()
                    }
                }
            }
            val receiver = NewVersionReceiver()
            // Installs the receiver only if no instance is set yet.
            if (AsyncTaskBase.instance == null) {
                AsyncTaskBase.instance = receiver
            }
            blBaseGgFrgWnd.SetDefaultNightMode()
        }

        @JvmField
        val RANDOM: Random = Random()

        /**
         * Casts the shared application instance and throws ClassCastException if it is not a
         * CoreApp.
         */
        @JvmStatic
        fun getInstance(): CoreApp = BaseApplication.getInstance() as CoreApp

    }
}

/**
 * The find-apps widget update runs on the io dispatcher; the other two providers are then updated
 * back on the caller's dispatcher.
 */
suspend fun startupFlow(app: CoreApp) {
    withContext(AppDispatchers.io) {
        UpdateAllWidgetsAction(app).run()
    }
    // Update each provider separately.
    WidgetClearCacheProvider.updateAllAppWidgets(app)
    WidgetFreezeAppsProvider.updateAllAppWidgets(app)
}
