package unnamed

import android.content.pm.PackageManager

/**
 * The app's layer over BaseApplication (also written "BaseApp"): the pro state and the hooks
 * that CoreApp fills, and the app-wide parts that windows reach through the application.
 */
abstract class AppBase : BaseApplication() {
    abstract val isPro: Boolean

    /** The launcher activity, which widgets, tiles and notifications open. */
    abstract fun getMainActivityClass(): Class<*>

    /** This app's version code and name, read from its own package once. */
    @JvmField
    var versionCode: Int = 0

    @JvmField
    var versionName: String? = null

    /** When this process created the application. */
    @JvmField
    val startTime: Long = System.currentTimeMillis()

    /** The package sizes that the app's windows share. */
    abstract fun getPkgSizeManager(): PkgSizeManager

    fun getMyPackageName(): String = packageName

    override fun onCreate() {
        try {
            val info = packageManager.getPackageInfo(packageName, 0)
            @Suppress("DEPRECATION")
            versionCode = info.versionCode
            versionName = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }
        super.onCreate()
    }

    open fun onTitleChanged(appName: String?) {}

    open fun onResumeCheck() {}

    open fun onSysColorChanged() {}

    open fun updateTheme() {}

    companion object {
        @JvmStatic
        fun getInstance(): AppBase = BaseApplication.getInstance() as AppBase

        @JvmStatic
        fun logError(msg: String?, tr: Throwable?) = BaseApplication.reportError(msg, tr)
    }
}
