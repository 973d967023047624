/*
 * Configuration screen for a clear-cache home-screen widget. It reads the widget id from the
 * launching intent, loads that widget's stored settings, and lets the user choose an app group, a
 * title and whether a label is shown. A nested view model loads the groups on an IO thread and
 * publishes them as LiveData, and an observer fills the spinner and restores the saved group.
 * Choices are written back in onPause, which saves the settings and then redraws the widget, so
 * leaving the screen by any route commits them.
 */
package com.lorsaza.gphone.app2sd.widget.ClearCache

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.lorsaza.gphone.app2sd.R
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppBaseWindow
import unnamed.AppGroup
import unnamed.AppSettings
import unnamed.BaseDbViewModel
import unnamed.PurchaseActivity
import unnamed.UsageTracker

class WidgetClearCacheConfWnd : AppBaseWindow() {
    companion object {
        const val UNSET = AppWidgetManager.INVALID_APPWIDGET_ID
    }

    /**
     * Group id picked in the spinner; 0 means no group is chosen, and then the observer keeps the
     * spinner's current position instead of searching the list.
     */
    private var selectedGroupId: Long = 0

    class GroupViewModel : BaseDbViewModel("_group") {
        val groups = MutableLiveData<List<AppGroup>>()

        init {
            viewModelScope.launch(Dispatchers.Main) {
                ReLoadCoroutine()
            }
        }

        override fun refresh() {
            viewModelScope.launch(Dispatchers.Main) {
                ReLoadCoroutine()
            }
        }

        /**
         * Returns false without loading when tryStartLoading returns false. Otherwise it builds
         * the list on the IO dispatcher and publishes it with postValue, since it is off the main
         * thread, then clears the loading state.
         */
        suspend fun ReLoadCoroutine(): Boolean {
            if (!tryStartLoading()) {
                return false
            }
            val loaded = withContext(Dispatchers.IO) {
                groups.postValue(AppGroup.AppGroupLoader.createGroupList(MyAppsDb.getDatabase().getDeviceDao()) as List<AppGroup>)
                true
            }
            resetLoading()
            return loaded
        }
    }

    private val viewModel: GroupViewModel by viewModels()
    /**
     * Falls back to UNSET when the extra is missing, and onCreate finishes the screen in that
     * case.
     */
    private val appWidgetId: Int by lazy<Int> { intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, UNSET) }
    private val widgetSettings: WidgetSettings by lazy {
        WidgetSettings.WidgetSettingsStore.loadFromPreferences(
            this, getSharedPreferences("widget_clear_cache", Context.MODE_PRIVATE),
            appWidgetId
        )
    }
    private val spinner: Spinner by lazy { requireView(R.id.spGroup) }
    /**
     * Casts the adapter that onCreate installs, so it must not be read before spinner.adapter is
     * set.
     */
    private val spinnerAdapter: ArrayAdapter<String> by lazy { spinner.adapter as ArrayAdapter<String> }
    private val titleEdit: EditText by lazy { requireView(R.id.tvTitle) }
    private val showLabelCheck: CheckBox by lazy { requireView(R.id.chkShowLabel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.widget_clear_cache_notif_conf)

        if (appWidgetId == UNSET) {
            finish()
            return
        }

        SetSupportActionBar(R.id.tool_bar)
        if (AppSettings.isProCheckEnabled.get()) {
            PurchaseActivity.checkAppSignature(this)
        }

        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayListOf<String>())
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        // Seeded from the saved settings before any group list arrives, so the observer can find
        // the saved group.
        selectedGroupId = widgetSettings.groupId
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val groups = viewModel.groups.value ?: emptyList()
                // A null list or an out-of-range position gives 0, meaning no group.
                selectedGroupId = groups.getOrNull(position)?.groupId ?: 0
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        viewModel.groups.observe(this) { vs ->
            spinnerAdapter.clear()
            spinnerAdapter.addAll(vs.map { it.name })
            spinnerAdapter.notifyDataSetChanged()
            // restore the saved group if there is one, otherwise keep the current selection
            val index = if (0L != selectedGroupId) {
                // Example: with group ids 5, 9 and 12 and a saved id of 9, the index is 1. A saved
                // id that is no longer listed gives -1, which the range check below turns into
                // position 0.
                viewModel.groups.value?.indexOfFirst { it.groupId == selectedGroupId } ?: -1
            } else {
                spinner.selectedItemPosition
            }
            // An empty list leaves the selection as it is.
            if (vs.size > 0) {
                if (index !in 0 until vs.size) {
                    spinner.setSelection(0)
                } else {
                    spinner.setSelection(index)
                }
            }
        }
        titleEdit.setText(widgetSettings.title)
        showLabelCheck.isChecked = widgetSettings.showLabel

        UsageTracker.trackEvent(this, "/WidgetClearCacheConf")

        // The result is set here, so the host gets RESULT_OK with this widget id however the
        // screen later closes.
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(RESULT_OK, resultValue)
    }

    override fun onPause() {
        if (AppWidgetManager.INVALID_APPWIDGET_ID != appWidgetId) {
            var spIndex = spinner.selectedItemPosition
            if (spIndex == AdapterView.INVALID_POSITION) {
                // nothing selected yet, fall back to the first group
                spIndex = 0
            }
            var groupId = 0L
            val groups = viewModel.groups.value ?: emptyList()
            // Even after falling back to position 0, an empty or not-yet-loaded list leaves
            // groupId at 0.
            if (spIndex in 0 until groups.size) {
                groupId = groups[spIndex].groupId
            }
            widgetSettings.groupId = groupId
            widgetSettings.title = titleEdit.text.toString()
            widgetSettings.showLabel = showLabelCheck.isChecked

            val appCtx = applicationContext
            // The settings are saved before the widget is redrawn, within one coroutine.
            lifecycleScope.launch(Dispatchers.Main) {
                widgetSettings.save(appCtx)
                WidgetClearCacheProvider.updateAppWidgetInThread(appCtx, AppWidgetManager.getInstance(appCtx), appWidgetId, false)
            }
        }

        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()

        // Ads are refreshed only on the first fragment resume, not on later returns to the screen.
        if (1 == GetResumeFragmentsCalledCount()) {
            refreshAds("/Ad/WidgetClearCacheConf")
        }
    }
}
