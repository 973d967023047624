package unnamed

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

// The context and window helpers that the Kotlin files import from this package, on the Java
// helpers that do the work.

/** The app's chosen theme is dark (the system default follows the night bits). */
fun Context.isNightMode(): Boolean = ThemeHelper.isDarkTheme(this)

fun Context.hasUsageStatsPermission(): Boolean = UsageStatsPermission2.hasUsageStatsPermission(this)

fun Activity.setStatusBarColor(color: Int) = MenuStateWriter.setStatusBarColor(this, color)

fun Activity.commitTransaction(transaction: FragmentTransaction) = FragmentTransactions.commitSafely(this, transaction)

/** Attaches the headless dialog fragment of the given class, or returns the one already there. */
@Suppress("UNCHECKED_CAST")
fun <T : BaseDialogFragment5> show(activity: FragmentActivity, cls: Class<T>, allowBack: Boolean): T? =
    BaseDialogFragment5.show(activity, cls, allowBack) as T?
