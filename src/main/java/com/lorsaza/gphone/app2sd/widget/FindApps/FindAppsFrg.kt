package com.lorsaza.gphone.app2sd.widget.FindApps

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsaza.gphone.app2sd.R
import com.lorsaza.gphone.app2sd.fragment.AppListHelper
import kotlinx.coroutines.launch
import unnamed.AppIconHolder
import unnamed.AppInfoEntry
import unnamed.DisplayUtil
import unnamed.ViewUtils

/**
 * The content of FindAppsWnd, the Find Apps widget's window: a filter field, a group spinner and
 * the launchable apps that match both, as FindAppsViewModel lists them. A tap opens the app. A
 * letter cell of the widget starts the window with its letter as the filter ("init_txt").
 */
class FindAppsFrg : Fragment(R.layout.frg_find_apps) {
    companion object {
        /** The app list, which the window pads for the navigation bar. */
        @JvmField
        val rvListId = R.id.rv_find_apps
    }

    private val appsViewModel: FindAppsViewModel by viewModels()

    fun getViewModel(): FindAppsViewModel = appsViewModel

    /** The group names of the spinner, filled by RefreshAppListAction. */
    val spinnerAdapterLazy = lazy {
        ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, ArrayList()).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
    }

    private val appsAdapter = AppsAdapter()

    // False while the spinner is refilled, so its own selection events don't change the group.
    private var groupsShown = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val filterEdit = ViewUtils.requireView<EditText>(view, R.id.et_find_apps_filter)
        val groupSpinner = ViewUtils.requireView<Spinner>(view, R.id.sp_find_apps_group)
        val list = ViewUtils.requireView<RecyclerView>(view, rvListId)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = appsAdapter
        groupSpinner.adapter = spinnerAdapterLazy.value
        groupSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                val group = appsViewModel.getCategories().value?.getOrNull(position) ?: return
                if (groupsShown) {
                    viewLifecycleOwner.lifecycleScope.launch { FindAppsPrefs.SetAppGroupId(group.groupId) }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        val initText = requireActivity().intent.getStringExtra("init_txt")
        viewLifecycleOwner.lifecycleScope.launch {
            if (savedInstanceState == null && initText != null) {
                FindAppsPrefs.SetFilter(initText)
            }
            filterEdit.setText(FindAppsPrefs.GetPrefs().filter)
            filterEdit.doAfterTextChanged { text ->
                viewLifecycleOwner.lifecycleScope.launch { FindAppsPrefs.SetFilter(text.toString()) }
            }
        }
        appsViewModel.getCategories().observe(viewLifecycleOwner) {
            groupsShown = false
            viewLifecycleOwner.lifecycleScope.launch { RefreshAppListAction(this@FindAppsFrg).run() }
        }
        appsViewModel.getApps().observe(viewLifecycleOwner) { apps ->
            appsAdapter.apps = apps
            appsAdapter.notifyDataSetChanged()
        }
    }

    /** Points the spinner at the stored group once the group names are in. */
    suspend fun awaitRefresh() {
        val groupId = FindAppsPrefs.GetPrefs().appGroupId
        val index = appsViewModel.getCategories().value?.indexOfFirst { it.groupId == groupId } ?: -1
        if (index >= 0) {
            view?.findViewById<Spinner>(R.id.sp_find_apps_group)?.setSelection(index, false)
        }
        groupsShown = true
    }

    private class AppsAdapter : RecyclerView.Adapter<AppsAdapter.Holder>() {
        var apps: List<AppInfoEntry> = emptyList()

        class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

        override fun getItemCount() = apps.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = View.inflate(parent.context, android.R.layout.simple_list_item_1, null) as TextView
            view.compoundDrawablePadding = DisplayUtil.dpToPxRounded(8)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val app = apps[position]
            val context = holder.label.context
            holder.label.text = app.label
            val icon = AppIconHolder.AppIconLoader.loadAppIcon(context, app.packageName)
            val size = DisplayUtil.dpToPxRounded(40)
            icon?.setBounds(0, 0, size, size)
            holder.label.setCompoundDrawables(icon, null, null, null)
            holder.label.setOnClickListener { AppListHelper.launchApp(context, app) }
        }
    }
}
