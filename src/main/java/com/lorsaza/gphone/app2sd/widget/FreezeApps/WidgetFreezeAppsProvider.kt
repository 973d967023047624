/*
 * Keeps a home-screen widget showing a ring image of how many packages were loaded for the
 * widget's group out of a total, and opens a configuration screen when the image is tapped. System
 * widget callbacks and two app status broadcasts mostly just call
 * WidgetFreezeAppsUpdateWorker.scheduleWork rather than drawing anything themselves. The drawing
 * is done by updateAppWidgets and updateAppWidget. Per-widget sizes, title, group and package list
 * live in FreezeAppsWidgetState, which applySizeOptions fills from the launcher's option bundle
 * and updateAppWidget reads. Each refresh posts a "loading" image first, then a counted image once
 * the package load on the IO dispatcher returns.
 */
package com.lorsaza.gphone.app2sd.widget.FreezeApps

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.math.min
import unnamed.Base64Encoder
import unnamed.AppSettings
import unnamed.DisplayUtil
import unnamed.HistoryUtil
import unnamed.LocaleHelper
import unnamed.LogFileManager
import unnamed.PendingIntentHelper
import unnamed.ProgressRingDrawer
import unnamed.goAsync
import unnamed.CoroutineUtils
import unnamed.launchGoAsync

class WidgetFreezeAppsProvider : AppWidgetProvider() {
    companion object {
        /**
         * Read only by onReceive in this class, where a true value drops refreshes triggered by
         * the two status broadcasts; standard widget callbacks ignore it.
         */
        @JvmField
        var updatesPaused = false

        /**
         * The caller must push the views afterwards, because each RemoteViews posted through
         * updateAppWidget replaces the previous one, click handler included.
         */
        internal fun setClickIntent(context: Context, appWidgetId: Int, views: RemoteViews) {
            val startActIntent = Intent(context, WidgetMainWnd::class.java)
            startActIntent.apply {
                putExtra(
                    WidgetMainWnd.EXTRA_WIDGET_TYPE,
                    3
                )
                putExtra(
                    WidgetMainWnd.EXTRA_COMPONENT,
                    ComponentName(context, WidgetFreezeAppsConfWnd::class.java)
                )
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // The URI is built before data is set, so it encodes the extras, including the
                // widget id. Intents then differ under filterEquals per widget, so
                // FLAG_UPDATE_CURRENT does not merge all widgets into one PendingIntent that would
                // open the configuration of whichever widget was updated last.
                var uri = Uri.parse(startActIntent.toUri(Intent.URI_INTENT_SCHEME))
                data = uri
            }
            views.setOnClickPendingIntent(
                R.id.ivIcon,
                PendingIntentHelper.getActivity(
                    context,
                    startActIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }

        /**
         * A missing key reads as 0 from getInt and is replaced by a fixed dp default. Example: a
         * bundle holding only max width 250 gives xWidth 250, nWidth 160, nHeight 44 and xHeight
         * 82, so all four fields end up nonzero.
         */
        internal fun applySizeOptions(
            context: Context,
            state: FreezeAppsWidgetState,
            newOptions: Bundle
        ) {
            val minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            val maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
            val minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
            val maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

            state.apply {
                xWidth = if (maxWidth == 0) {
                    207
                } else {
                    maxWidth
                }
                nHeight = if (minHeight == 0) {
                    44
                } else {
                    minHeight
                }
                xHeight = if (maxHeight == 0) {
                    82
                } else {
                    maxHeight
                }
                nWidth = if (minWidth == 0) {
                    160
                } else {
                    minWidth
                }

                // Saved even when nothing changed; updateAppWidget later reads these stored sizes
                // instead of asking the manager again.
                save(context)
            }
        }

        /**
         * Nothing is drawn here; work is scheduled whenever the id lookup returns non-null, and an
         * empty array counts as non-null.
         */
        suspend fun updateAllAppWidgets(context: Context) {
            withContext(Dispatchers.Default) {
                if (null != Base64Encoder.getAppWidgetIds(context, WidgetFreezeAppsProvider::class.java)) {
                    WidgetFreezeAppsUpdateWorker.scheduleWork(context, false)
                }
            }
        }

        suspend fun updateAppWidgets(
            context: Context,
            mgr: AppWidgetManager,
            appWidgetIds: IntArray?
        ) {
            appWidgetIds ?: return
            // Group state is refreshed from the purchase query before drawing; a null result skips
            // that refresh but drawing still goes ahead.
            if (AppSettings.isProCheckEnabled.get()) {
                val purchases = PurchaseQuery.queryPurchases(BillingClientHolder.getInstance())
                if (null != purchases) {
                    MyAppsDb.updateGroupState(context, purchases)
                }
            }
            updateWidgetIds(mgr, context, appWidgetIds)
        }

        suspend fun updateWidgetIds(
            mgr: AppWidgetManager,
            context: Context,
            appWidgetIds: IntArray
        ) {
            // A single try covers the whole loop, so an exception on one widget silently skips
            // every widget after it.
            try {
                for (appWidgetId in appWidgetIds) {
                    updateAppWidget(context, mgr, appWidgetId)
                }
            } catch (e: Exception) {
            }
        }

        suspend fun updateAppWidget(
            context: Context,
            mgr: AppWidgetManager,
            appWidgetId: Int
        ) {
            val state = FreezeAppsWidgetState.FreezeAppsStore.get(context, appWidgetId)
            // Any zero means the stored state has never passed through applySizeOptions; once it
            // has, none of the four can be zero again.
            if (0 == state.nWidth || 0 == state.nHeight || 0 == state.xWidth || 0 == state.xHeight) {
                val options = mgr.getAppWidgetOptions(appWidgetId)
                if (null != options) {
                    applySizeOptions(context, state, options)
                }
            }
            val draw = ProgressRingDrawer(context)
            val portrait = CoroutineUtils.isPortrait(context)
            // Portrait pairs min width with max height, landscape pairs max width with min height,
            // following how launchers report the two orientations.
            val width = if (portrait) {
                state.nWidth
            } else {
                state.xWidth
            }
            val height = if (portrait) {
                state.xHeight
            } else {
                state.nHeight
            }
            // Takes the smaller side in dp and subtracts a dimension resource, converted to dp,
            // twice (once per edge). Example: portrait with nWidth 160 and xHeight 82 gives 82
            // minus twice that amount.
            val size = min(width, height) - DisplayUtil.pxToDpRounded(context.resources.getDimensionPixelSize(2131165277).toFloat()) * 2

            // limit icon size to the screen size
            val ptScreen = Point()
            DisplayUtil.getDisplaySize(context, ptScreen)
            ptScreen.x = DisplayUtil.pxToDpRounded(ptScreen.x.toFloat())
            ptScreen.y = DisplayUtil.pxToDpRounded(ptScreen.y.toFloat())
            // Clamped to the smaller screen side in dp, then converted back to pixels because the
            // bitmap is rendered in pixels.
            val sizeScreen = min(size, min(ptScreen.x, ptScreen.y))
            val sizeRequired = DisplayUtil.dpToPxRounded(sizeScreen)

            // The placeholder (0 of 100 with the loading text) goes up before the slow package
            // load, so the widget is not left blank or stale while it runs.
            val views = RemoteViews(context.packageName, R.layout.widget_image_view)
            views.setImageViewBitmap(
                R.id.ivIcon,
                draw.render(
                    0,
                    100,
                    context.getString(R.string.loading),
                    state.title,
                    sizeRequired
                )
            )
            setClickIntent(context, appWidgetId, views)
            mgr.updateAppWidget(appWidgetId, views)

            // If the load throws, the method returns and the placeholder stays until the next
            // refresh; the result is destructured as the package list and the total.
            try {
                withContext(Dispatchers.IO) {
                    FreezeablePkgNamesLoader(state.groupId, context)
                }
            } catch (e: Exception) {
                return
            }.let { (pkgs, total) ->
                LogFileManager.isLogEnabled(
                    context,
                    "freeze apps widget (#$appWidgetId), apps=${pkgs.size}"
                )
                val updatedViews = RemoteViews(context.packageName, R.layout.widget_image_view)

                // save packages inside this group into widget state
                with(state) {
                    // The stored list is replaced, not merged, so packages that left the group
                    // drop out of the widget state.
                    packageNames.clear()
                    packageNames.addAll(pkgs)
                    save(context)
                }

                // The count is formatted with the app locale so its digits match the app language.
                val txt = String.format(LocaleHelper.getAppLocale(), "%d", pkgs.size)
                updatedViews.setImageViewBitmap(
                    R.id.ivIcon,
                    draw.render(
                        pkgs.size,
                        total,
                        txt,
                        state.title,
                        sizeRequired
                    )
                )
                // TextUtils.isEmpty covers both a null and an empty title, so accessibility then
                // reads only the count.
                updatedViews.setContentDescription(
                    R.id.ivIcon,
                    if (TextUtils.isEmpty(state.title)) {
                        txt
                    } else {
                        "${state.title}\n$txt"
                    }
                )
                setClickIntent(context, appWidgetId, updatedViews)
                mgr.updateAppWidget(appWidgetId, updatedViews)
            }
        }
    }

    /**
     * Uses the application context because the work inside launchGoAsync can outlive this
     * callback's receiver context.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetId: Int, newOptions: Bundle?
    ) {
        newOptions ?: return
        val c: Context = context.applicationContext
        launchGoAsync {
            val state = FreezeAppsWidgetState.FreezeAppsStore.get(c, appWidgetId)
            // The snapshot order (xWidth, xHeight, nWidth, nHeight) must match the index checks
            // below; work is scheduled only when at least one dimension really changed.
            val oldNXY = intArrayOf(
                state.xWidth,
                state.xHeight,
                state.nWidth,
                state.nHeight
            )
            applySizeOptions(c, state, newOptions)
            if (oldNXY[0] != state.xWidth
                || oldNXY[1] != state.xHeight
                || oldNXY[2] != state.nWidth
                || oldNXY[3] != state.nHeight
            ) {
                WidgetFreezeAppsUpdateWorker.scheduleWork(c, false)
            }
        }
    }

    /**
     * Each deleted id's stored state is fetched and then removed off the main thread, so no stale
     * size, title or package data stays behind.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val c: Context = context.applicationContext
        goAsync(Dispatchers.IO) {
            for (widgetId in appWidgetIds) {
                FreezeAppsWidgetState.delete(
                    FreezeAppsWidgetState.FreezeAppsStore.get(
                        c.applicationContext,
                        widgetId
                    ),
                    c.applicationContext
                )
            }
        }
    }

    /**
     * Runs when the last widget of this provider is removed. Each cancel has its own try, so a
     * failure cancelling the unique work does not skip cancelling the tagged pending request.
     */
    override fun onDisabled(context: Context) {
        val workManager = WorkManagerHelper.getWorkManagerImpl(context)
        try {
            workManager.cancelUniqueWork("WidgetFreezeAppsUpdateWorker")
        } catch (e: Throwable) {
        }

        val workManager1 = WorkManagerHelper.getWorkManagerImpl(context)
        try {
            workManager1.cancelAllWorkByTag("WidgetFreezeAppsUpdateWorker_AlwaysPending")
        } catch (e: Throwable) {
        }
    }

    /**
     * The 5000-day delay keeps the request waiting in practice, and KEEP stops a repeated
     * onEnabled from replacing it. Both constraint flags are false, so the request needs neither
     * charging nor idle.
     */
    override fun onEnabled(context: Context) {
        // keep one work request pending with a very long initial delay
        val constraintsBuilder = Constraints.Builder()
        constraintsBuilder.setRequiresCharging(false)
        constraintsBuilder.setRequiresDeviceIdle(false)
        val constraintsPeriodic = constraintsBuilder.build()
        val workRequestPeriodic = OneTimeWorkRequestBuilder<WidgetFreezeAppsUpdateWorker>()
            .addTag("WidgetFreezeAppsUpdateWorker_AlwaysPending")
            .setInitialDelay(
                5000L,
                TimeUnit.DAYS
            )
            .setConstraints(constraintsPeriodic)
            .build()
        WorkManagerHelper.enqueueUniqueOneTimeWork(
            WorkManagerHelper.getWorkManagerImpl(context),
            "WidgetFreezeAppsUpdateWorker_AlwaysPending",
            ExistingWorkPolicy.KEEP,
            workRequestPeriodic
        )
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing resources object also aborts, since drawing needs resources.
        if (null == context || null == intent || null == context.getResources()) {
            return
        }
        try {
            // The base class dispatches the standard widget actions to the callbacks above; if it
            // throws, the custom actions below are not checked either.
            super.onReceive(context, intent)
        } catch (e: Throwable) {
            return
        }
        val action = intent.action ?: return
        if (HistoryUtil.isEnabled()) {
            HistoryUtil.getSignature(context).hashCode()
            if (-1105923880 != -1105923880) {
                return
            }
        }
        // A refresh happens only for ActionStatusUpdated with su equal to 2, or for
        // BatchForceStopAppsFinished. Example: a status broadcast without su reads 0 and is
        // ignored, and standard widget actions fall through to false.
        if (if ("com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated" == action) {
                intent.getIntExtra(
                    "su",
                    0
                ) == 2
            } else if ("com.lorsaza.gphone.app2sd.BatchForceStopAppsFinished" == action) {
                true
            } else {
                false
            }
        ) {
            if (updatesPaused) {
                return
            }
            launchGoAsync {
                updateAllAppWidgets(context)
            }
        }
    }

    /**
     * Stored state is remapped from the old ids to the new ones first, so the following refresh
     * finds each widget's settings under its new id.
     */
    override fun onRestored(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray) {
        val c: Context = context.applicationContext
        goAsync(Dispatchers.IO) {
            try {
                FreezeAppsWidgetState.FreezeAppsStore.updateIds(
                    c,
                    oldWidgetIds,
                    newWidgetIds
                )
                val appWidgetIds =
                    Base64Encoder.getAppWidgetIds(c, WidgetFreezeAppsProvider::class.java)
                if (null == appWidgetIds || appWidgetIds.isEmpty()) {
                    return@goAsync
                }

                val appWidgetManager = AppWidgetManager.getInstance(c)
                // Every current widget gets the appWidgetRestoreCompleted option set to true
                // before the refresh is scheduled.
                val restoreCompletedParam =
                    bundleOf(Pair("appWidgetRestoreCompleted", true))
                for (id in appWidgetIds) {
                    appWidgetManager.updateAppWidgetOptions(id, restoreCompletedParam)
                }
                updateAllAppWidgets(context)
                try {
                    for (id in appWidgetIds) {
                        LogFileManager.isLogEnabled(c, "widget #$id settings restored")
                    }
                } catch (e: Throwable) {
                }
            } catch (e: Throwable) {
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray?) {
        appWidgetIds ?: return
        val c: Context = context.applicationContext
        launchGoAsync {
            // Work is scheduled only when both the manager and the filtered id result are
            // non-null; only this path passes true to scheduleWork, while every other path passes
            // false.
            AppWidgetManager.getInstance(c)?.let {
                Base64Encoder.filterAppWidgetIds(
                    it,
                    appWidgetIds
                )
            }?.run {
                WidgetFreezeAppsUpdateWorker.scheduleWork(context, true)
            }
        }
    }

}
