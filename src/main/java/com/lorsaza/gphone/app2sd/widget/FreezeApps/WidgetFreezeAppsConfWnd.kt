/*
 * Configuration screen for a home-screen widget. It reads the widget id from the launching intent,
 * lets the user pick one app group in a spinner and type a title, and on pause writes both into
 * that widget's stored config and asks the provider to redraw it. The nested view model loads the
 * group list off the main thread and publishes it through LiveData. The screen's observer refills
 * the spinner and restores the saved group from selectedAppId, which the spinner listener keeps up
 * to date.
 */
package com.lorsaza.gphone.app2sd.widget.FreezeApps

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.lorsaza.gphone.app2sd.R
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import com.lorsaza.gphone.app2sd.widget.FreezeApps.FreezeAppsWidgetState.FreezeAppsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppBaseWindow
import unnamed.AppGroup
import unnamed.AppSettings
import unnamed.BaseDbViewModel
import unnamed.PurchaseActivity
import unnamed.UsageTracker

class WidgetFreezeAppsConfWnd : AppBaseWindow() {
	companion object {
		const val NO_ID = 0
	}

	class AppListViewModel : BaseDbViewModel("_group") {
		suspend fun loadAppsIfNeeded() : Boolean {
			// A false from tryStartLoading skips the query and returns false, so init and refresh
			// can both call this without each one running its own load.
			if (false == tryStartLoading()) {
				return false
			}
			return withContext(Dispatchers.Default) {
				// postValue is needed because this runs on the Default dispatcher, and LiveData
				// only allows setValue on the main thread.
				apps.postValue(AppGroup.AppGroupLoader.createGroupList(MyAppsDb.getDatabase().getDeviceDao()) as List<AppGroup>)
				true
			}.also {
				resetLoading()
			}
		}

		override fun refresh() {
			viewModelScope.launch(Dispatchers.Main) {
				loadAppsIfNeeded()
			}
		}

		val apps = MutableLiveData<List<AppGroup>>()
		/**
		 * The first load starts as soon as the view model is created. LiveData hands its latest
		 * list to the observer registered later in onCreate.
		 */
		init {
			viewModelScope.launch(Dispatchers.Main) {
				loadAppsIfNeeded()
			}
		}
	}
	private val viewModel: AppListViewModel by viewModels()
	/**
	 * Read lazily on first use in onCreate. A missing extra yields NO_ID.
	 */
	private val mAppWidgetId by lazy {
		this@WidgetFreezeAppsConfWnd.intent.getIntExtra(
			AppWidgetManager.EXTRA_APPWIDGET_ID, NO_ID)
	}
	/**
	 * First loaded in onCreate only after the NO_ID check has passed, so it always has a real
	 * widget id.
	 */
	private val mConfig by lazy {
		FreezeAppsStore.load(this, getSharedPreferences("widget_freeze_apps", Context.MODE_PRIVATE), mAppWidgetId)
	}
	private var selectedAppId: Long = 0L
	private val spinner by lazy { requireView<Spinner>(R.id.spinner) }
	/**
	 * The cast only holds after onCreate has installed the ArrayAdapter, so this must not be
	 * touched earlier.
	 */
	private val adapter by lazy {
		spinner.adapter as ArrayAdapter<String>
	}
	private val edit by lazy { requireView<EditText>(R.id.edit) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.conf_wnd)
		// Finishing here leaves the default RESULT_CANCELED, because setResult below is never
		// reached.
		if (mAppWidgetId == NO_ID) {
			finish()
			return
		}
		SetSupportActionBar(R.id.toolbar)
		if (AppSettings.isProCheckEnabled.get()) {
			PurchaseActivity.checkAppSignature(this)
		}

		spinner.adapter = ArrayAdapter<String>(
			this, android.R.layout.simple_spinner_item,
			ArrayList<String>()
		).apply {
			setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
		}
		// Seeding with the saved group lets the first list delivery reselect it.
		selectedAppId = mConfig.groupId
		spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
			override fun onItemSelected(
				parent: AdapterView<*>?,
				view: View?,
				position: Int,
				id: Long
			) {
				// The spinner position indexes the apps list directly because the observer fills
				// the adapter from that same list in the same order.
				selectedAppId = if (!(position >= 0 && position < (viewModel.apps.value ?: emptyList()).size)) {
					NO_ID.toLong()
				} else {
					viewModel.apps.value!![position].groupId
				}
			}

			override fun onNothingSelected(parent: AdapterView<*>?) {
			}
		}
		viewModel.apps.observe(this, Observer {
			adapter.apply {
				clear()
				addAll(it.map { app -> app.name })
				notifyDataSetChanged()
			}
			// Example: with saved group id 7 at index 2 the selection is 2. An id not in the list
			// gives -1, which is reset to 0 below.
			var _selection = if (selectedAppId != 0L) {
				(viewModel.apps.value ?: emptyList()).indexOfFirst {
					it.groupId == selectedAppId
				}
			} else {
				spinner.selectedItemPosition // keep the current selection
			}
			if (!(viewModel.apps.value ?: emptyList()).isNullOrEmpty()) {
				if (!(_selection >= 0 && _selection < (viewModel.apps.value ?: emptyList()).size)) {
					_selection = 0
				}
				// setSelection fires onItemSelected, which writes the chosen group id back into
				// selectedAppId.
				spinner.setSelection(_selection)
			}
		})
		edit.setText(mConfig.title)
		UsageTracker.trackEvent(this, "/WidgetFreezeAppsConf")
		// OK is set up front, so leaving with Back still confirms the widget.
		val resultValue = Intent()
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
		setResult(RESULT_OK, resultValue)
	}

	override fun onPause() {
		if (mAppWidgetId != NO_ID) {
			var selectedPosition = spinner.selectedItemPosition
			// An empty spinner reports INVALID_POSITION (-1). It becomes 0, which the range check
			// below then turns into NO_ID when the list is empty.
			if (selectedPosition == AdapterView.INVALID_POSITION) {
				selectedPosition = 0
			}
			val groupId : Long =
				if (!(selectedPosition >= 0 && selectedPosition < (viewModel.apps.value ?: emptyList()).size)) {
					NO_ID.toLong()
				} else {
					viewModel.apps.value!![selectedPosition].groupId
				}
			val title = edit.text.toString()

			mConfig.groupId = groupId
			mConfig.title = title
			// The application context is captured for the coroutine so the save and redraw do not
			// use the pausing activity.
			val context = applicationContext
			lifecycleScope.launch(Dispatchers.Main) {
				mConfig.save(context)
				WidgetFreezeAppsProvider.updateAppWidget(
					context, AppWidgetManager.getInstance(context), mAppWidgetId
				)
			}
		}

		super.onPause()
	}

	override fun onResumeFragments() {
		super.onResumeFragments()
		// Ads are refreshed only on the first resume, not on every return to this screen.
		if (GetResumeFragmentsCalledCount() == 1) {
			refreshAds("/Ad/WidgetFreezeAppsConf")
		}
	}
}
