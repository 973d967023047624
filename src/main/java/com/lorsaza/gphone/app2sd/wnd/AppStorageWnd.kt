/*
 * A fragment that shows storage figures, package details and per-app actions for the one app entry
 * held in an activity-scoped view model. onCreateView stacks five inflated sections vertically and
 * keeps each in a field. onViewCreated observes the view model and calls bindAppInfo for every
 * non-null entry. bindAppInfo fills the data, info and tools sections at once, then calls
 * bindMoveOptions, then starts showSizes, which measures storage on the IO dispatcher and writes
 * the results back on the main thread. The two preference flags are read in onCreate and read
 * again in onResume, and the sections are rebuilt only if a flag has changed.
 */
package com.lorsaza.gphone.app2sd.wnd

import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorsaza.gphone.app2sd.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LongValue
import unnamed.AppInfoEntry
import unnamed.BaseFragment
import unnamed.DeviceChecks
import unnamed.FileUtils
import unnamed.FormatUtils
import unnamed.LocaleHelper
import unnamed.PackageUtils
import unnamed.StorageUtils
import unnamed.StorageUtils2
import unnamed.BatchActionClickListener2
import unnamed.OnClickAction
import unnamed.AboutClickListener
import unnamed.ViewActionListener
import unnamed.ContextActionListener
import unnamed.PermissionClickListener

class AppStorageWnd : BaseFragment() {
    companion object {
        const val defaultIndex = 0

        /**
         * Adds one "message (size)" entry to the builder and puts a blank line before every entry
         * except the first. A null or empty message adds nothing, even when size is non-zero. For
         * example, two calls on an empty builder give "A (s1)\n\nB (s2)".
         */
        fun appendSize(builder: StringBuilder, size: Long, msg: String?) {
            if (msg == null || msg.isEmpty()) return
            if (builder.isNotEmpty()) builder.append("\n\n")
            builder.append(msg)
            builder.append(" (")
            builder.append(FormatUtils.formatFileSize(size, 2, true, false))
            builder.append(')')
        }
    }

    /**
     * Set from preferences in onCreate and refreshed in onResume. When false, bindAppInfo hides
     * the external and combined rows, and computeSizes skips the extra size for apps on internal
     * storage.
     */
    var useExternalStorage = false
    /**
     * Mirrors the "ignore_tiny_cache2" preference, which defaults to true. It is passed to every
     * getAppSize and getExtraAppSize call, and it decides whether showSizes shows the
     * ignored-cache rows.
     */
    var ignoreTinyCache = false
    /**
     * These five section views are null until onCreateView assigns them. Each bind method
     * dereferences them with !!, so binding before the view exists throws.
     */
    var moveView: View? = null
    var dataView: View? = null
    var sizeView: View? = null
    var infoView: View? = null
    var toolsView: View? = null
    /**
     * The activity is the owner here, so this fragment shares the view model instance with
     * anything else scoped to the same activity.
     */
    val viewModel: AppOptsWnd.MyViewModel by viewModels({ requireActivity() })

    // Fills the message builders and sizes for internal and external storage.
    private fun computeSizes(context: Context, appInfo: AppInfoEntry, sysMsgBuilder: StringBuilder,
                             sysSize: LongValue, extMsgBuilder: StringBuilder, extSize: LongValue) {
        // Apps on internal storage report their own size as system and their extra size as
        // external, and the extra size is counted only when useExternalStorage is set. For apps
        // not on internal storage, the roles swap and both figures are always counted.
        if (StorageUtils.onInternalStorage(context, appInfo.packageName)) {
            // The apply block stores the figure in the LongValue out-parameter before appendSize
            // reads it back, so the caller gets both the text and the number.
            appendSize(sysMsgBuilder, sysSize.apply { value = appInfo.getAppSize(false, ignoreTinyCache) }.value,
                context.getString(R.string.text_app_file))
            if (useExternalStorage) {
                appendSize(extMsgBuilder, extSize.apply { value = appInfo.getExtraAppSize(false, ignoreTinyCache) }.value,
                    context.getString(R.string.text_extra_app_files))
            }
        } else {
            appendSize(extMsgBuilder, extSize.apply { value = appInfo.getAppSize(true, ignoreTinyCache) }.value,
                context.getString(R.string.text_app_file))
            appendSize(sysMsgBuilder, sysSize.apply { value = appInfo.getExtraAppSize(true, ignoreTinyCache) }.value,
                context.getString(R.string.text_extra_app_files))
        }
        // The main external files directory and the OBB directory are added on top of whatever the
        // branch above stored in extSize, each only when the directory exists and is readable.
        StorageUtils2.getMainExtFilesDir(appInfo.packageName, true)?.let { extDir ->
            if (extDir.canRead()) {
                val extMsg = context.getString(R.string.text_main_ext_storage_info, extDir.absolutePath)
                appendSize(extMsgBuilder, FileUtils.directorySize(extDir).also { extSize.value += it },
                    extMsg)
            }
        }
        StorageUtils2.getMainObbPath(appInfo.packageName)?.let { obbDir ->
            if (obbDir.canRead()) {
                val obbMsg = context.getString(R.string.text_main_obb_info, obbDir.absolutePath)
                appendSize(extMsgBuilder, FileUtils.directorySize(obbDir).also { extSize.value += it },
                    obbMsg)
            }
        }
    }

    /**
     * Must run on the main thread, because it updates views once the IO work returns.
     */
    suspend fun showSizes(context: Context, appInfo: AppInfoEntry) {
        val sizeView = sizeView!!
        val sysSize = LongValue()
        val sysMsgBuilder = StringBuilder()
        val extSize = LongValue()
        val extMsgBuilder = StringBuilder()
        // directorySize walks the disk, so the measuring runs on the IO dispatcher. The builders
        // and LongValues are read only after withContext returns, so they are never read while
        // still being filled.
        withContext(Dispatchers.IO) {
            computeSizes(context, appInfo, sysMsgBuilder, sysSize, extMsgBuilder, extSize)
        }
        sizeView.findViewById<TextView>(R.id.view_size_sys_title)!!.text =
            getString(R.string.text_size_sys_title, FormatUtils.formatFileSize(sysSize.value, 2, true, false))
        sizeView.findViewById<TextView>(R.id.view_size_sys_msg)!!.text = sysMsgBuilder
        val extBlock = sizeView.findViewById<View>(R.id.block_size_ext)!!
        // The external message is empty only when nothing external was appended. That happens when
        // an app on internal storage is measured with useExternalStorage off and neither extra
        // directory is readable.
        if (extMsgBuilder.isEmpty()) {
            extBlock.visibility = View.GONE
        } else {
            extBlock.visibility = View.VISIBLE
            sizeView.findViewById<TextView>(R.id.view_size_ext_title)!!.text =
                getString(R.string.text_size_ext_title, FormatUtils.formatFileSize(extSize.value, 2, true, false))
            sizeView.findViewById<TextView>(R.id.view_size_ext_msg)!!.text = extMsgBuilder
        }
        // The ignored-cache rows appear only in this mode. The total row is the sum of the
        // internal and external ignored cache sizes.
        if (ignoreTinyCache) {
            val cacheSize = appInfo.ignoredCacheSize
            sizeView.findViewById<TextView>(R.id.view_ignored_cache_total)!!.visibility = View.VISIBLE
            sizeView.findViewById<TextView>(R.id.view_ignored_cache_internal)!!.visibility = View.VISIBLE
            sizeView.findViewById<TextView>(R.id.view_ignored_cache_external)!!.visibility = View.VISIBLE
            val extCacheSize = appInfo.ignoredExtCacheSize
            sizeView.findViewById<TextView>(R.id.view_ignored_cache_total)!!.text =
                getString(R.string.text_ignored_cache_total, FormatUtils.formatFileSize(cacheSize + extCacheSize, 2, true, false))
            sizeView.findViewById<TextView>(R.id.view_ignored_cache_internal)!!.text =
                getString(R.string.text_ignored_cache_internal, FormatUtils.formatFileSize(cacheSize, 2, true, false))
            sizeView.findViewById<TextView>(R.id.view_ignored_cache_external)!!.text =
                getString(R.string.text_ignored_cache_external, FormatUtils.formatFileSize(extCacheSize, 2, true, false))
        } else {
            sizeView.findViewById<TextView>(R.id.view_ignored_cache_total)!!.visibility = View.GONE
            sizeView.findViewById<TextView>(R.id.view_ignored_cache_internal)!!.visibility = View.GONE
            sizeView.findViewById<TextView>(R.id.view_ignored_cache_external)!!.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading both flags here, before the view exists, means the first bindAppInfo call
        // already uses the current preferences.
        val context = requireContext()
        useExternalStorage = PrefWnd.isExternalCountable(context)
        ignoreTinyCache = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("ignore_tiny_cache2", true)
    }

    fun bindAppInfo(appInfo: AppInfoEntry) {
        val context = requireContext()
        val dataView = dataView!!
        // Passing true gives the combined figure and false gives the internal-only one, so the
        // external share is the difference. For example, 55 MB combined minus 40 MB internal gives
        // 15 MB external. The same subtraction is done for cache and data below.
        val appAndCodeSize = appInfo.getAppSize(false, ignoreTinyCache)
        val extraTotalAppSize = appInfo.getAppSize(true, ignoreTinyCache)
        val extTotalAppSize = extraTotalAppSize - appAndCodeSize
        val appSize = appInfo.getCacheSize(false)
        val extraTotalCacheSize = appInfo.getCacheSize(true)
        val dataSize = appInfo.getDataSize(false)
        val extraTotalDataSize = appInfo.getDataSize(true)
        val extCacheSize = extraTotalCacheSize - appSize
        val extDataSize = extraTotalDataSize - dataSize
        // Shows the grandparent of this context's filesDir, falls back to the parent if the
        // grandparent is null, and then to filesDir itself.
        dataView.findViewById<TextView>(R.id.view_data_path)!!.text = (context.filesDir
            .parentFile?.parentFile ?: context.filesDir.parentFile
            ?: context.filesDir).absolutePath
        dataView.findViewById<TextView>(R.id.view_data_and_code_size)!!.text = FormatUtils.formatFileSize(appAndCodeSize, 2, true, false)
        dataView.findViewById<TextView>(R.id.view_data_cache_size)!!.text = FormatUtils.formatFileSize(appSize, 2, true, false)
        dataView.findViewById<TextView>(R.id.view_data_data_size)!!.text = FormatUtils.formatFileSize(dataSize, 2, true, false)
        // The internal total is the sum of the three internal figures shown above it.
        dataView.findViewById<TextView>(R.id.view_data_total_size)!!.text = FormatUtils.formatFileSize(appAndCodeSize + appSize + dataSize, 2, true, false)
        // The external and combined blocks are shown or hidden together, so they always share the
        // same visibility.
        if (useExternalStorage) {
            dataView.findViewById<View>(R.id.block_data_ext)!!.visibility = View.VISIBLE
            dataView.findViewById<View>(R.id.block_data_all)!!.visibility = View.VISIBLE
            // When no external storage directory is returned, the SD card name is shown in its
            // place.
            dataView.findViewById<TextView>(R.id.view_data_ext_path)!!.text = StorageUtils.getExternalStorageDir()?.absolutePath ?: StorageUtils2.getSdCardName(context, false)
            dataView.findViewById<TextView>(R.id.view_data_and_code_ext_size)!!.text = FormatUtils.formatFileSize(extTotalAppSize, 2, true, false)
            dataView.findViewById<TextView>(R.id.view_data_cache_ext_size)!!.text = FormatUtils.formatFileSize(extCacheSize, 2, true, false)
            dataView.findViewById<TextView>(R.id.view_data_data_ext_size)!!.text = FormatUtils.formatFileSize(extDataSize, 2, true, false)
            dataView.findViewById<TextView>(R.id.view_data_total_ext_size)!!.text = FormatUtils.formatFileSize(extTotalAppSize + extCacheSize + extDataSize, 2, true, false)
            dataView.findViewById<TextView>(R.id.view_data_all_and_code_size)!!.text = FormatUtils.formatFileSize(extraTotalAppSize, 2, true, false)
            dataView.findViewById<TextView>(R.id.view_data_all_cache_size)!!.text = FormatUtils.formatFileSize(extraTotalCacheSize, 2, true, false)
            dataView.findViewById<TextView>(R.id.view_data_all_data_size)!!.text = FormatUtils.formatFileSize(extraTotalDataSize, 2, true, false)
            dataView.findViewById<TextView>(R.id.view_data_all_total_size)!!.text = FormatUtils.formatFileSize(extraTotalCacheSize + extraTotalAppSize + extraTotalDataSize, 2, true, false)
        } else {
            dataView.findViewById<View>(R.id.block_data_ext)!!.visibility = View.GONE
            dataView.findViewById<View>(R.id.block_data_all)!!.visibility = View.GONE
        }
        val move2SdCardButton = dataView.findViewById<Button>(R.id.btn_move_to_sd)!!
        // The move button is shown only when the combined app size is positive.
        if (extraTotalAppSize > 0L) {
            move2SdCardButton.visibility = View.VISIBLE
            move2SdCardButton.setOnClickListener(BatchActionClickListener2(this, appInfo, 3))
        } else {
            move2SdCardButton.visibility = View.GONE
        }
        val pm = context.packageManager
        val infoView = infoView!!
        infoView.findViewById<TextView>(R.id.view_last_update)!!.text =
            DateUtils.formatDateTime(context, appInfo.lastUpdateTime, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_ALL)
        infoView.findViewById<TextView>(R.id.view_version)!!.text = appInfo.versionName + " (" + appInfo.versionCode + ')'
        // The first-install row is filled only when the package info lookup succeeds and the
        // install time differs from the last update time; otherwise the row is hidden.
        if (PackageUtils.getPackageInfo2(context, appInfo.packageName) != null && appInfo.firstInstallTime != appInfo.lastUpdateTime) {
            infoView.findViewById<TextView>(R.id.view_first_install)!!.text =
                DateUtils.formatDateTime(context, appInfo.firstInstallTime, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_ALL)
        } else {
            infoView.findViewById<View>(R.id.view_block_first_install)!!.visibility = View.GONE
        }
        val installerNameLabel = appInfo.installerLabel
        // An empty installer label hides the whole install-origin block.
        if (installerNameLabel.isEmpty()) {
            infoView.findViewById<View>(R.id.view_block_install_origin)!!.visibility = View.GONE
        } else {
            infoView.findViewById<TextView>(R.id.view_installer_name)!!.text = installerNameLabel
            infoView.findViewById<TextView>(R.id.view_installer_source)!!.text = context.resources.getStringArray(R.array.installer_package_source_names)[7]
        }
        val uninstallButton = infoView.findViewById<Button>(R.id.btn_uninstall)!!
        // The uninstall button requires the app to be uninstallable and not stopped.
        if (appInfo.isUninstallable() && !appInfo.isStopped) {
            uninstallButton.visibility = View.VISIBLE
            uninstallButton.setOnClickListener(BatchActionClickListener2(this, appInfo, 0))
        } else {
            uninstallButton.visibility = View.GONE
        }
        val disableButton = infoView.findViewById<Button>(R.id.btn_disable)!!
        // The disable and enable buttons both require isHomeApplication, and they split on the
        // enabled flag, so at most one of them is visible.
        if (appInfo.isHomeApplication(pm) && appInfo.enabled) {
            disableButton.visibility = View.VISIBLE
            disableButton.setOnClickListener(BatchActionClickListener2(this, appInfo, 1))
        } else {
            disableButton.visibility = View.GONE
        }
        val enableButton = infoView.findViewById<Button>(R.id.btn_enable)!!
        if (appInfo.isHomeApplication(pm) && !appInfo.enabled) {
            enableButton.visibility = View.VISIBLE
            enableButton.setOnClickListener(BatchActionClickListener2(this, appInfo, 2))
        } else {
            enableButton.visibility = View.GONE
        }
        infoView.findViewById<Button>(R.id.btn_view_info)!!.setOnClickListener(ViewActionListener(this, appInfo, infoView))
        val launchButton = infoView.findViewById<Button>(R.id.btn_launch)!!
        // When the app is launchable, the button text comes from the launch action names array.
        if (appInfo.isLaunchable(pm)) {
            launchButton.visibility = View.VISIBLE
            launchButton.text = context.resources.getStringArray(R.array.app_launch_action_names)[2]
            launchButton.setOnClickListener(ContextActionListener(context, appInfo, 0))
        } else {
            launchButton.visibility = View.GONE
        }
        val openInStoreButton = infoView.findViewById<Button>(R.id.btn_open_in_store)!!
        if (appInfo.canMove) {
            openInStoreButton.visibility = View.VISIBLE
            openInStoreButton.setOnClickListener(ViewActionListener(context, this, appInfo))
        } else {
            openInStoreButton.visibility = View.GONE
        }
        val toolsView = toolsView!!
        val sizeHistoryButton = toolsView.findViewById<Button>(R.id.btn_size_history)!!
        // The size history button exists only on devices where DeviceChecks reports Android 10 or
        // later.
        if (DeviceChecks.isAndroid10OrLater()) {
            sizeHistoryButton.visibility = View.VISIBLE
            sizeHistoryButton.setOnClickListener(BatchActionClickListener2(this, appInfo, 4))
        } else {
            sizeHistoryButton.visibility = View.GONE
        }
        toolsView.findViewById<Button>(R.id.btn_tool_context_action)!!.setOnClickListener(ContextActionListener(context, appInfo, 1))
        toolsView.findViewById<Button>(R.id.btn_tool_batch_action)!!.setOnClickListener(BatchActionClickListener2(this, appInfo, 5))
        // Move options are bound at once. Sizes are filled in later by a coroutine tied to the
        // fragment's lifecycle, and each call to this method starts its own coroutine.
        bindMoveOptions(context, appInfo)
        lifecycleScope.launch(Dispatchers.Main) {
            showSizes(context, appInfo)
        }
    }

    override fun onResume() {
        super.onResume()
        // Nothing happens until an app entry has been loaded. After that, the sections are rebuilt
        // only if either preference differs from the stored field.
        viewModel.appLiveData.value?.let {
            val context = requireContext()
            val withExternal = PrefWnd.isExternalCountable(context)
            // This local variable shadows the field, which is why the assignment below goes
            // through this.
            val ignoreTinyCache = PrefWnd.PrefsFragment.getPrefs(context).getBoolean("ignore_tiny_cache2", true)
            if (withExternal != useExternalStorage || ignoreTinyCache != this.ignoreTinyCache) {
                useExternalStorage = withExternal
                this.ignoreTinyCache = ignoreTinyCache
                bindAppInfo(it)
            }
        }
    }

    /**
     * Waits 100 ms on the main thread, then finishes the host activity. If the fragment is no
     * longer attached by then, it returns without doing anything.
     */
    fun finishAfterDelay() {
        lifecycleScope.launch(Dispatchers.Main) {
            delay(100)
            val activity = activity ?: return@launch
            activity.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Sections are added in the order move, data, info, tools, size, and that order is their
        // order on screen.
        val scrollView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        }
        // Each section is inflated against the container with attachToRoot false, so it receives
        // the container's layout params and is then added explicitly. The apply block stores the
        // section in its field.
        scrollView.addView(inflater.inflate(R.layout.detail_app_action_move, scrollView, false).apply { moveView = this })
        scrollView.addView(inflater.inflate(R.layout.detail_app_action_data, scrollView, false).apply { dataView = this })
        scrollView.addView(inflater.inflate(R.layout.detail_app_action_info, scrollView, false).apply { infoView = this })
        scrollView.addView(inflater.inflate(R.layout.detail_app_action_tools, scrollView, false).apply { toolsView = this })
        scrollView.addView(inflater.inflate(R.layout.detail_app_action_size, scrollView, false).apply { sizeView = this })
        return scrollView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // bind never runs against released section views. Null values are ignored.
        viewModel.appLiveData.observe(viewLifecycleOwner) {
            if (it != null) bindAppInfo(it)
        }
    }

    fun bindMoveOptions(context: Context, appInfo: AppInfoEntry) {
        val moveView = moveView!!
        // Without an SD card, or when the app cannot move right now, the whole move section is
        // hidden and nothing else in it is bound.
        if (!PrefWnd.isSdCardPresent() || !appInfo.canMoveNow()) {
            moveView.visibility = View.GONE
            return
        }
        moveView.visibility = View.VISIBLE
        moveView.findViewById<TextView>(R.id.view_title)!!.text = FormatUtils.toLowerCapitalized(context.getString(R.string.title_move_to_external))
        // The target name is the SD card name while the app is on internal storage (isPreferExternal
        // unset) and the internal-storage text otherwise. It is upper-cased in the app's locale.
        moveView.findViewById<TextView>(R.id.view_msg)!!.text = context.getString(R.string.text_move_desc, (if (!appInfo.isPreferExternal) StorageUtils2.getSdCardName(context, false) else context.getString(R.string.text_move_to_internal_2)).uppercase(LocaleHelper.getAppLocale()))
        val packageName = appInfo.packageName
        moveView.findViewById<Button>(R.id.btn_cmd)!!.apply {
            setOnClickListener(OnClickAction(this@AppStorageWnd, 2, packageName))
        }
        // canIgnore is true when the package is not on the ignored list. It makes the ignore
        // button and the list-ignored button mutually exclusive.
        val canIgnore = !PrefWnd.isPackageIgnored(context, packageName)
        moveView.findViewById<Button>(R.id.btn_ignore)!!.apply {
            if (canIgnore) {
                visibility = View.VISIBLE
                setOnClickListener(PermissionClickListener(context, packageName, this@AppStorageWnd, appInfo, 0))
            } else visibility = View.GONE
        }
        moveView.findViewById<Button>(R.id.btn_list_ignored)!!.apply {
            if (canIgnore) visibility = View.GONE
            else {
                visibility = View.VISIBLE
                setOnClickListener(PermissionClickListener(context, packageName, this@AppStorageWnd, appInfo, 1))
            }
        }
        val ignoreFlags = appInfo.permissionFlags
        // The permission group is hidden when permissionFlags is zero. The permission button's
        // listener is still attached in every case, using the same flags.
        moveView.findViewById<Group>(R.id.group_perm)!!.apply { visibility = if (ignoreFlags == 0) View.GONE else View.VISIBLE }
        moveView.findViewById<Button>(R.id.btn_perm)!!.apply {
            setOnClickListener(AboutClickListener(this@AppStorageWnd, ignoreFlags, appInfo, packageName))
        }
    }
}
