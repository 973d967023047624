package com.lorsaza.gphone.app2sd.widget.FindApps

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RemoteViews

import androidx.core.os.bundleOf

import com.lorsaza.gphone.app2sd.R
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import com.lorsaza.gphone.playbilling.BillingClientHolder
import com.lorsaza.gphone.playbilling.PurchaseQuery

import kotlin.math.max

import unnamed.AppDispatchers
import unnamed.AppSettings
import unnamed.DeviceChecks
import unnamed.LogFileManager
import unnamed.PendingIntentHelper
import unnamed.ThemeHelper
import unnamed.Base64Encoder
import unnamed.goAsync
import unnamed.launchGoAsync

/**
 * App widget that opens Find Apps; its layout follows the widget size
 * and the label settings.
 */
class WidgetFindAppsProvider: AppWidgetProvider() {
	companion object WidgetUpdater {
		suspend fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager,
								  allWidgetIds: IntArray?) {
			val allWidgetIds = allWidgetIds ?: return
			if (AppSettings.isProCheckEnabled.get()) {
				val purchases = PurchaseQuery.queryPurchases(BillingClientHolder.getInstance())
				// When no purchases come back, the group state stays as it was and the widgets
				// still redraw.
				if (purchases != null) {
					MyAppsDb.updateGroupState(context, purchases)
				}
			}
			// Any exception ends the loop, so widgets after the failing one keep their old views.
			try {
				for (id in allWidgetIds) {
					updateWidget(context, appWidgetManager, id)
				}
			} catch (e: Exception) {
			}
		}

		fun applyOptions(context: Context,
						 state: FindAppsWidgetState, options: Bundle) {
			val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
			val maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
			val minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
			val maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

			// A zero option counts as missing and is replaced by a fixed default, so the saved
			// sizes are never zero after this.
			val xWidth = maxWidth.takeIf { it != 0 } ?: 207
			val xHeight = maxHeight.takeIf { it != 0 } ?: 82
			val nWidth = minWidth.takeIf { it != 0 } ?: 160
			val nHeight = minHeight.takeIf { it != 0 } ?: 44

			state.nWidth = nWidth
			state.xWidth = xWidth
			state.nHeight = nHeight
			state.xHeight = xHeight
			// The sizes are saved here even when no redraw follows.
			state.save(context)
		}

		fun updateWidget(context: Context, manager: AppWidgetManager, widgetId: Int) {
			val prefs = FindAppsWidgetState.FindAppsStore.getPrefs(context)
			val state = FindAppsWidgetState.FindAppsStore.load(prefs, widgetId)

			// no size saved yet: take it from the current widget options
			if (state.nWidth == 0 || state.nHeight == 0
				|| state.xWidth == 0 || state.xHeight == 0) {
				val options = manager.getAppWidgetOptions(widgetId)
				if (options != null) {
					applyOptions(context, state, options)
				}
			}

			// Cells are counted as (size + 30) / 70, never below 1. For example, the default min
			// width 160 gives 190 / 70 = 2 and the default min height 44 gives 74 / 70 = 1.
			val xCount = max(1, (state.nWidth + 30)/70)
			val yCount = max(1, (state.nHeight + 30)/70)

			// Two rows need labels enabled and either more than one cell of height or at least
			// four cells of width. Otherwise more than one cell of width gives 1 row and a single
			// cell gives 0. With the defaults (2 × 1 cells) this is 1, the multi-column layout.
			val numRows = if (yCount > 1 && state.labelEnabled || xCount >= 4 && state.labelEnabled) 2
						  else if (xCount > 1 ) 1 else 0
			// Get the layout for the App Widget
			val isMultiRow = numRows == 2
			val isMultiCol = numRows == 1
			val layoutId = when {
				isMultiRow -> when(state.labelSize) {
					0 -> R.layout.widget_find_apps_small
					2 -> R.layout.widget_find_apps_big
					else -> R.layout.widget_find_apps
				}
				isMultiCol -> R.layout.widget_find_apps_multicol
				else -> R.layout.widget_find_apps_single
			}
			val views = RemoteViews(context.packageName, layoutId)

			context.applicationContext.let { ctx ->
				val tintColor = try {
					ThemeHelper.resolveColor(ctx, R.attr.tintColorDi, 0) }
				catch (_: Exception) { 0 }
				// A failed theme lookup yields 0, which leaves the edit button untinted.
				if (tintColor != 0) {
					views.setInt(R.id.btn_edit, "setColorFilter", tintColor)
				}
				if (!isMultiRow) {
					val accentColor = ThemeHelper.resolveColor(ctx, R.attr.accentColor, 0)
					if (accentColor != 0) {
						views.setInt(R.id.iv_logo, "setColorFilter", accentColor)
						views.setTextColor(R.id.tv_logo, accentColor)
						(if (isMultiCol) views else null)
							?.setInt(R.id.btn_reload, "setColorFilter", accentColor)
					}
				}
			}

			val flags = PendingIntent.FLAG_UPDATE_CURRENT
			// The edit button opens this widget's settings window, as placing the widget does; the
			// intent's own URI as its data keeps each widget's PendingIntent apart.
			val editIntent = Intent(context, WidgetFindAppsConfWnd::class.java)
			editIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
			editIntent.data = Uri.parse(editIntent.toUri(Intent.URI_INTENT_SCHEME))
			views.setOnClickPendingIntent(R.id.btn_edit, PendingIntentHelper.getActivity(context, editIntent, flags))

			if (!isMultiRow) {
				// single button: a tap opens Find Apps
				val intent = Intent(context, FindAppsWnd::class.java)
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
				// Putting the intent's own URI into its data makes intents for different widget
				// ids unequal under filterEquals, so their PendingIntents do not replace each
				// other.
				intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
				val btnTorch = PendingIntentHelper.getActivity(context, intent,
					PendingIntent.FLAG_UPDATE_CURRENT)
				views.setOnClickPendingIntent(R.id.widget_root, btnTorch)
				// Instruct the widget manager to update the widget
				manager.updateAppWidget(widgetId, views)
			} else {
				// Specify the service to provide data for the collection widget. The appWidgetId
				// is embedded via the data so that each widget gets its own intent.
				val intent = Intent(context, WidgetFindApsRemoteViewsSrvc::class.java)
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
				intent.putExtra("btn_size", state.labelSize)
				intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
				views.setRemoteAdapter(R.id.lv_collage, intent)

				// Template intent for the collection items; the items fill it in
				val i = Intent(context, FindAppsWnd::class.java).apply {
					putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
					data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
				}
				val sflags = if (DeviceChecks.isAndroid12OrLater()) {
					// fill-in intents need a mutable template
					flags or PendingIntent.FLAG_MUTABLE
				} else {
					flags
				}
				// Every widget uses request code -1; the per-widget data keeps the templates
				// apart.
				views.setPendingIntentTemplate(R.id.lv_collage, PendingIntent.getActivity(context, -1,
					i, sflags))

				// Instruct the widget manager to update the widget
				manager.updateAppWidget(widgetId, views)
				// The pause sits between pushing the views with the adapter and asking for a data
				// reload. It blocks this thread for 300 ms for each multi-row widget.
				try {
					Thread.sleep(300L)
				} catch (e: InterruptedException) {
				}
				manager.notifyAppWidgetViewDataChanged(widgetId, R.id.lv_collage)
			}
		}
	}

	override fun onUpdate(context: Context,
						  appWidgetManager: AppWidgetManager,
						  appWidgetIds: IntArray?) {
		appWidgetIds ?: return
		val ctx = context.applicationContext
		launchGoAsync {
			// Ids that filterAppWidgetIds drops are not redrawn, and no widget is redrawn when there
			// is no manager.
			val validWidgetIds = AppWidgetManager.getInstance(ctx)?.let {
				Base64Encoder.filterAppWidgetIds(it, appWidgetIds) }
			if (validWidgetIds != null) {
				updateWidgets(ctx, appWidgetManager, validWidgetIds)
			}
		}
	}

	/**
	 * Called when the widget options change, e.g. when the widget is resized.
	 */
	override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager,
										   appWidgetId: Int, newOptions: Bundle?) {
		newOptions ?: return
		val ctx = context.applicationContext
		launchGoAsync {
			val prefs = FindAppsWidgetState.FindAppsStore.getPrefs(ctx)
			val state = FindAppsWidgetState.FindAppsStore.load(prefs, appWidgetId)
			// These are copied before applyOptions, which changes and saves the same state object.
			val oldXWidth = state.xWidth
			val oldXHeight = state.xHeight
			val oldNWidth = state.nWidth
			val oldNHeight = state.nHeight
			applyOptions(ctx, state, newOptions)

			if (state.xWidth != oldXWidth || state.xHeight != oldXHeight
				|| state.nWidth != oldNWidth || state.nHeight != oldNHeight) {
				// redraw only when the size really changed
				updateWidget(ctx, appWidgetManager, appWidgetId)
			}
		}
	}

	override fun onDeleted(context: Context, appWidgetIds: IntArray) {
		val ctx = context.applicationContext
		goAsync(AppDispatchers.io) {
			for (widgetId in appWidgetIds) {
				val appCtx = ctx.applicationContext
				val prefs = FindAppsWidgetState.FindAppsStore.getPrefs(appCtx)
				val state = FindAppsWidgetState.FindAppsStore.load(prefs, widgetId)
				FindAppsWidgetState.delete(state, appCtx)
			}
		}
	}

	// called when widgets were restored from a backup: moves the saved state to the new ids
	override fun onRestored(context: Context,
							oldWidgetIds: IntArray,
							newWidgetIds: IntArray) {
		val ctx = context.applicationContext
		goAsync(AppDispatchers.io) {
			try {
				// The ids are remapped first so the redraw below loads state under the new ids.
				FindAppsWidgetState.FindAppsStore.updateIds(ctx, oldWidgetIds, newWidgetIds)
				val allWidgetIds = Base64Encoder.getAppWidgetIds(ctx, WidgetFindAppsProvider::class.java)
				// With no widgets left, no options are set and nothing is redrawn.
				if (allWidgetIds == null || allWidgetIds.isEmpty()) return@goAsync
				val appWidgetManager = AppWidgetManager.getInstance(ctx)
				// tell the widgets that restoring is complete
				val options = bundleOf(AppWidgetManager.OPTION_APPWIDGET_RESTORE_COMPLETED to true)
				for (widgetId in allWidgetIds) {
					appWidgetManager.updateAppWidgetOptions(widgetId, options)
				}
				updateWidgets(ctx, appWidgetManager, allWidgetIds)
				for (i in allWidgetIds.indices) {
					LogFileManager.isLogEnabled(ctx, "widget #${allWidgetIds[i]} settings restored")
				}
			}
			catch(_: Throwable) {
			}
		}
	}
}
