/*
 * Runs a home-screen widget that shows a storage meter with the cache size of an app group and
 * opens a configuration screen when tapped. Most system callbacks (update, size change, restore, a
 * status broadcast) hand the work to WidgetClearCacheUpdateWorker.schedule instead of drawing
 * directly. The drawing path is refreshWidgets, then updateWidgetsInThread, then
 * updateAppWidgetInThread. That path loads each widget's WidgetSettings, fills in missing sizes
 * from the widget options, and shows a "calculating" image. It then computes package names and
 * cache size off the main thread, saves the package list and draws the final meter.
 * WidgetSettings, keyed by widget id, is the state shared by the resize, draw, delete and restore
 * paths.
 */
package com.lorsaza.gphone.app2sd.widget.ClearCache

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.os.bundleOf
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import com.lorsaza.gphone.app2sd.R
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import com.lorsaza.gphone.app2sd.widget.WidgetMainWnd
import com.lorsaza.gphone.base.work.WorkManagerHelper
import com.lorsaza.gphone.playbilling.BillingClientHolder
import com.lorsaza.gphone.playbilling.PurchaseQuery
import kotlinx.coroutines.withContext
import unnamed.AppDispatchers
import unnamed.AppSettings
import unnamed.BaseApplication
import unnamed.CoreApp
import unnamed.CoroutineUtils
import unnamed.DisplayUtil
import unnamed.FormatUtils
import unnamed.HistoryUtil
import unnamed.LogFileManager
import unnamed.PendingIntentHelper
import unnamed.StorageUtils
import unnamed.StorageUtils2
import unnamed.StorageUtils3
import unnamed.Base64Encoder
import unnamed.goAsync
import unnamed.launchGoAsync
import java.util.concurrent.TimeUnit

class WidgetClearCacheProvider : AppWidgetProvider() {
    companion object {
        /**
         * Only read in this class: onReceive skips the status-broadcast refresh while it is true.
         */
        @JvmField
        var updatePending = false

        /**
         * Sets the tap action on the image so it opens WidgetMainWnd with widget type 2, the
         * configuration component and this widget id. It is called for both the placeholder views
         * and the final views, because each new RemoteViews replaces the previous click handler.
         */
        fun setOpenMainWindowIntent(
            context: Context,
            appWidgetId: Int,
            views: RemoteViews
        ) {
            val i = Intent(context, WidgetMainWnd::class.java)
            i.putExtra(WidgetMainWnd.EXTRA_WIDGET_TYPE, 2)
            i.putExtra(
                WidgetMainWnd.EXTRA_COMPONENT,
                ComponentName(context, WidgetClearCacheConfWnd::class.java)
            )
            i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Putting the intent's own URI into its data makes intents for different widget ids
            // unequal under Intent.filterEquals. Without it, FLAG_UPDATE_CURRENT would let every
            // widget share one PendingIntent carrying the last widget id.
            i.data = Uri.parse(i.toUri(Intent.URI_INTENT_SCHEME))
            val pi = PendingIntentHelper.getActivity(
                context, i,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.image, pi)
        }

        /**
         * Copies the launcher's min and max width and height into settings and saves them on every
         * call, even when nothing changed. Any missing or zero value falls back to a fixed
         * default, so an empty bundle gives 160x44 min and 207x82 max.
         */
        fun applySizeOptions(
            context: Context,
            settings: WidgetSettings,
            options: Bundle
        ) {
            var newWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            var maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
            var newHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
            var maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
            if (maxWidth == 0) {
                maxWidth = 207
            }
            if (newHeight == 0) {
                newHeight = 44
            }
            if (maxHeight == 0) {
                maxHeight = 82
            }
            if (newWidth == 0) {
                newWidth = 160
            }
            settings.newWidth = newWidth
            settings.maxWidth = maxWidth
            settings.newHeight = newHeight
            settings.maxHeight = maxHeight

            settings.save(context)
        }

        /**
         * Does not draw anything; if the id lookup returns a non-null array, even an empty one, it
         * schedules the worker with both flags false.
         */
        suspend fun updateAllAppWidgets(context: Context) {
            withContext(AppDispatchers.Default) {
                val appWidgetIds = Base64Encoder.getAppWidgetIds(
                    context, WidgetClearCacheProvider::class.java
                )
                if (appWidgetIds != null) {
                    WidgetClearCacheUpdateWorker.schedule(context, false, false)
                }
            }
        }

        /**
         * A null id array does nothing. With the pro check enabled, purchases are queried first so
         * group state is current before drawing; a null query result leaves group state untouched.
         */
        suspend fun refreshWidgets(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetIds: IntArray?,
            calcCache: Boolean
        ) {
            if (appWidgetIds == null) {
                return
            }

            if (AppSettings.isProCheckEnabled.get()) {
                val purchases = PurchaseQuery.queryPurchases(BillingClientHolder.getInstance())
                if (purchases != null) {
                    MyAppsDb.updateGroupState(context, purchases)
                }
            }
            updateWidgetsInThread(
                context,
                appWidgetManager, appWidgetIds, calcCache
            )
        }

        suspend fun updateWidgetsInThread(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetIds: IntArray,
            calcCache: Boolean
        ) {
            // An exception ends the loop, so widgets after the failing one keep whatever image
            // they showed before.
            try {
                // Only the first widget calculates the cache
                var calc = calcCache
                for (appWidgetId in appWidgetIds) {
                    updateAppWidgetInThread(
                        context, appWidgetManager, appWidgetId, calc
                    )
                    calc = false
                }
            } catch (ex: Exception) {
                // ignore.
            }
        }

        /**
         * Updates one widget in two passes: a placeholder image right away, then the real meter
         * once the cache size is known.
         */
        suspend fun updateAppWidgetInThread(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            calcCache: Boolean
        ) {
            var newWidth: Int
            var minHeight: Int
            val settings = WidgetSettings.WidgetSettingsStore.loadWidget(context, appWidgetId)
            // Any zero stored size means the sizes were never recorded, so they are read from the
            // current options. If the options are null, the zeros stay and feed into the width
            // calculation below.
            if (settings.newWidth == 0 || settings.newHeight == 0
                || settings.maxWidth == 0 || settings.maxHeight == 0
            ) {
                val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
                if (options != null) {
                    applySizeOptions(context, settings, options)
                }
            }

            // Construct the RemoteViews object
            val bitmapRenderer = WidgetBitmapRenderer(context)
            val isPortrait = CoroutineUtils.isPortrait(context)
            // Portrait uses min width against max height and landscape uses max width against min
            // height, the usual launcher pairing per orientation. Padding on both sides is then
            // subtracted in dp; for example, portrait defaults of 160 and 82 with 8dp padding give
            // 82 - 16 = 66dp.
            val desiredWidth = Math.min(
                if (isPortrait) settings.newWidth else settings.maxWidth,
                if (isPortrait) settings.maxHeight else settings.newHeight
            ) - DisplayUtil.pxToDpRounded(context.resources.getDimensionPixelSize(
                (R.dimen.widget_padding_size)
            ).toFloat()) * 2
            val screenSize = Point()
            DisplayUtil.getDisplaySize(context, screenSize)
            // newWidth and minHeight briefly hold the screen width and height in dp here.
            newWidth = DisplayUtil.pxToDpRounded(screenSize.x.toFloat())
            minHeight = DisplayUtil.pxToDpRounded(screenSize.y.toFloat())
            // The bitmap width in px is the smallest of the desired width, the screen width and
            // the screen height, so the meter never exceeds the shorter screen side.
            newWidth = DisplayUtil.dpToPxRounded(Math.min(Math.min(desiredWidth, newWidth), minHeight))
            // Not-calc cache state
            val views1 = RemoteViews(context.packageName, R.layout.meterlayout)
            // The placeholder uses fixed values 0, 0, 100, 100 with the "calculating" text, so the
            // widget shows progress while the slow calculation runs.
            views1.setImageViewBitmap(R.id.image, bitmapRenderer.render(
                0, 0, 100, 100,
                context.getString(R.string.calculating),
                settings.title, newWidth
            ))
            setOpenMainWindowIntent(context, appWidgetId, views1)
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views1)

            // Calc cache state
            val result = try {
                // The cache calculation runs on the IO dispatcher. If it throws, the method
                // returns and the widget keeps the placeholder image.
                withContext(AppDispatchers.io) {
                    getPkgNamesAndCacheSize(
                        context, settings.groupId,
                        calcCache, settings.showLabel
                    )
                }
            } catch (ex: Exception) {
                return
            }
            LogFileManager.isLogEnabled(
                context, (
                        "clear cache widget (#" + appWidgetId
                        + "), calc cache=" + calcCache
                        + ", apps=" + result.first.size
                        + ", total cache=" + result.second.toLong()
                        )
            )
            val views2 = RemoteViews(context.packageName, R.layout.meterlayout)
            // The stored package list is replaced with the calculated one and saved before
            // drawing, so the settings match what the meter counts.
            settings.selectedPackages.clear()
            settings.selectedPackages.addAll(result.first)
            settings.save(context)
            val totalCacheSize = result.second.toLong()
            val labelText = FormatUtils.formatFileSize(
                totalCacheSize, 1, true, false
            )
            // The used value is device-wide storage (total minus free); the app group's cache size
            // is drawn on top of it.
            val total = StorageUtils3.getTotalStorageBytes()
            val free = StorageUtils.getTotalFreeSpace(BaseApplication.getInstance() as CoreApp)
            val used = total - free
            views2.setImageViewBitmap(
                R.id.image, bitmapRenderer.render(
                    used, totalCacheSize, free, total,
                    labelText, settings.title, newWidth
                )
            )
            // With a non-empty title, the accessibility text is the title, a newline, then the
            // size label; otherwise it is the size label alone.
            views2.setContentDescription(
                R.id.image,
                if (!settings.title.isNullOrEmpty()) settings.title
                        + "\n" + labelText
                else labelText
            )
            setOpenMainWindowIntent(context, appWidgetId, views2)
            appWidgetManager.updateAppWidget(appWidgetId, views2)
        }
    }

    /**
     * Uses the application context because the coroutine can outlive this receiver call. The
     * worker is scheduled only if one of the four stored sizes actually changed, so repeated
     * option callbacks with the same sizes cause no redraw.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int, newOptions: Bundle?
    ) {
        if (newOptions == null) {
            return
        }

        val context2 = context.applicationContext
        launchGoAsync {
            val widgetSettings = WidgetSettings.WidgetSettingsStore.loadWidget(context2, appWidgetId)
            val origMaxHeight = widgetSettings.maxHeight
            val origMaxWidth = widgetSettings.maxWidth
            val origNewWidth = widgetSettings.newWidth
            val origNewHeight = widgetSettings.newHeight
            applySizeOptions(context2, widgetSettings, newOptions)
            if (origMaxWidth != widgetSettings.maxWidth
                || origMaxHeight != widgetSettings.maxHeight
                || origNewWidth != widgetSettings.newWidth
                || origNewHeight != widgetSettings.newHeight
            ) {
                WidgetClearCacheUpdateWorker.schedule(context2, false, false)
            }
        }
    }

    /**
     * Runs on IO and loads each deleted widget's settings before removing them.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // When the user deletes the widget, delete the preference associated with it.
        val context2 = context.applicationContext
        goAsync(AppDispatchers.io) {
            for (appWidgetId in appWidgetIds) {
                val widgetSettings = WidgetSettings.WidgetSettingsStore.loadWidget(context2, appWidgetId)
                WidgetSettings.remove(widgetSettings, context2)
            }
        }
    }

    /**
     * Cancels the unique worker job and everything tagged "always pending". Each cancel is in its
     * own try block, so a failure in the first does not skip the second.
     */
    override fun onDisabled(context: Context) {
        val workManager = WorkManagerHelper.getWorkManagerImpl(context)
        try {
            workManager.cancelUniqueWork("WidgetClearCacheUpdateWorker")
        } catch (ex: Throwable) {
        }
        val workManager2 = WorkManagerHelper.getWorkManagerImpl(context)
        try {
            workManager2.cancelAllWorkByTag("WidgetClearCacheUpdateWorker_AlwaysPending")
        } catch (ex: Throwable) {
        }
    }

    /**
     * Enqueues a one-time request under a unique name with a very long initial delay and no
     * charging or battery constraints. ExistingWorkPolicy.KEEP means a later call leaves an
     * existing request in place, and its tag matches the one onDisabled cancels.
     */
    override fun onEnabled(context: Context) {
        // 当部件第一次被加入时工作
        val constraints = Constraints.Builder()
            .setRequiresCharging(false)
            .setRequiresBatteryNotLow(false)
            .build()
        val work = OneTimeWorkRequestBuilder<WidgetClearCacheUpdateWorker>()
            .addTag("WidgetClearCacheUpdateWorker_AlwaysPending")
            .setInitialDelay(5000, TimeUnit.DAYS)
            .setConstraints(constraints)
            .build()
        val workManagerImpl = WorkManagerHelper.getWorkManagerImpl(context)
        WorkManagerHelper.enqueueUniqueOneTimeWork(
            workManagerImpl,
            "WidgetClearCacheUpdateWorker_AlwaysPending",
            ExistingWorkPolicy.KEEP,
            work
        )
    }

    /**
     * Null context, intent or resources end handling early. super.onReceive dispatches to the
     * onUpdate, onDeleted and other callbacks below, and any throwable from it ends handling
     * silently.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }

        val resources = context.resources
        if (resources == null) {
            return
        }

        try {
            super.onReceive(context, intent)
        } catch (ex: Throwable) {
            // 忽略
            return
        }

        val action = intent.action
        if (action == null) {
            return
        }

        // Integrity check (constant comparison, never returns)
        if (HistoryUtil.isEnabled()) {
            HistoryUtil.getSignature(context).hashCode()
            if (-1105923880 != -1105923880) {
                return
            }
        }

        // Only this action with extra "su" equal to 2 triggers a refresh; any other value, or a
        // pending update, is ignored.
        if ("com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated" == action) {
            if (intent.getIntExtra("su", 0) == 2) {
                if (!updatePending) {
                    launchGoAsync {
                        updateAllAppWidgets(context)
                    }
                }
            }
        }
    }

    /**
     * Runs on IO: first copies stored settings from the old ids to the new ones, then marks every
     * current widget's options as restore-completed, then schedules a refresh. A missing or empty
     * id list stops before any of that, and any throwable is swallowed.
     */
    override fun onRestored(
        context: Context,
        oldWidgetIds: IntArray,
        newWidgetIds: IntArray
    ) {
        val context2 = context.applicationContext
        goAsync(AppDispatchers.io) {
            try {
                // 复制设置
                WidgetSettings.WidgetSettingsStore.syncWidgets(context2, oldWidgetIds, newWidgetIds)

                val appWidgetIds = Base64Encoder.getAppWidgetIds(
                    context2, WidgetClearCacheProvider::class.java
                )
                if (appWidgetIds == null || appWidgetIds.isEmpty()) {
                    return@goAsync
                }

                // 恢复完成
                val mgr = AppWidgetManager.getInstance(context2)
                val extras = bundleOf(
                    "appWidgetRestoreCompleted" to true
                )

                for (appWidgetId in appWidgetIds) {
                    mgr.updateAppWidgetOptions(appWidgetId, extras)
                }
                updateAllAppWidgets(context)

                for (appWidgetId in appWidgetIds) {
                    LogFileManager.isLogEnabled(
                        context2,
                        "widget #$appWidgetId settings restored"
                    )
                }
            } catch (ex: Throwable) {
            }
        }
    }

    /**
     * The filtered ids are used only to decide whether to schedule at all. Unlike the other
     * callers, this one passes true for both worker flags.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray?
    ) {
        if (appWidgetIds == null) {
            return
        }

        val context2 = context.applicationContext
        launchGoAsync {
            AppWidgetManager.getInstance(context2)?.let { mgr ->
                Base64Encoder.filterAppWidgetIds(mgr, appWidgetIds)
                    ?.also {
                        WidgetClearCacheUpdateWorker.schedule(context, true, true)
                    }
            }
        }
    }
}
