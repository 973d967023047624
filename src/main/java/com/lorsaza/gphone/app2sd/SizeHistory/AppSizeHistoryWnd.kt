/*
 * Shows the size history of one package held by PkgQueryViewModel. onCreate sets up the toolbar
 * with the app name as subtitle. For a positive package id it adds SizeHistoryFragment2 once, may
 * show an ad controller, and tints the status bar and root background from per-package color maps.
 * It also hands an ad refresh and tracking to LifecycleLaunchers.launchResumed. A non-positive id
 * finishes the activity right away. onDestroy removes the activity from ActivityTracker before the
 * base teardown.
 */
package com.lorsaza.gphone.app2sd.SizeHistory

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lorsaza.gphone.app2sd.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityTracker
import unnamed.AppBaseWindow
import unnamed.AppIconColorManager
import unnamed.AppSettings
import unnamed.InterstitialAdManager
import unnamed.LifecycleLaunchers
import unnamed.PkgQueryViewModel
import unnamed.PlaceholderItem
import unnamed.RewardedVideoManager
import unnamed.UsageTracker
import unnamed.commitTransaction
import unnamed.isNightMode
import unnamed.setStatusBarColor
import unnamed.show

class AppSizeHistoryWnd : AppBaseWindow(), InterstitialAdManager.AdListener2, RewardedVideoManager.Listener {

    companion object {
        const val defaultIndex = 0

        /**
         * In night mode the light maps are read, otherwise the dark ones; a package missing from a
         * map gets 0. For example, in night mode with pkgName absent from primaryColorsLight, the
         * status bar color is set to 0.
         */
        suspend fun AppSizeHistoryWnd.loadBackgroundColor() {
            val pkgName = viewModel.getPkgName()
            AppIconColorManager.SetAppIconAndPrimaryColors(this, pkgName, null)

            // 状态栏颜色
            val map = if(isNightMode()) AppIconColorManager.primaryColorsLight else AppIconColorManager.primaryColorsDark
            setStatusBarColor(if(map.contains(pkgName)) map[pkgName] else 0)

            // 背景
            val mapIcon = if(isNightMode()) AppIconColorManager.iconColorsLight else AppIconColorManager.iconColorsDark
            // A missing entry gives ColorDrawable(0), which is fully transparent.
            rootView.background = ColorDrawable(if(mapIcon.contains(pkgName)) mapIcon[pkgName] else 0)
        }
    }

    private val viewModel: PkgQueryViewModel by viewModels()
    /**
     * Resolved on first access, which here happens only in loadBackgroundColor, after onCreate has
     * set the content view.
     */
    private val rootView: ViewGroup by lazy { requireView(R.id.rootLayout) as ViewGroup }
    /**
     * Set only when AppSettings.isProCheckEnabled is true; otherwise it stays null.
     */
    private var adController: PlaceholderItem? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_size_history)

        // 设置toolbar
        SetSupportActionBar(R.id.app_size_history_tool_bar)
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title = title // 窗口绑定的默认标题
            actionBar.subtitle = viewModel.getAppName()
        }

        if(viewModel.getPkgId()>0) {
            val tag = SizeHistoryFragment2.TAG
            // 当前fragment不在管理中
            var fragment = supportFragmentManager.findFragmentByTag(tag)
            // A fragment restored under this tag, for example after recreation, is reused so a
            // second copy is not added to progressLayout.
            if(fragment !is SizeHistoryFragment2) {
                fragment = SizeHistoryFragment2()

                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.progressLayout, fragment, tag)
                commitTransaction(transaction)
            }

            if (AppSettings.isProCheckEnabled.get()) {
                adController = show(this, PlaceholderItem::class.java, true)
            }

            // 后台色
            lifecycleScope.launch(Dispatchers.Main) {
                // With the CREATED state the block starts once the activity is created and is
                // cancelled when it is destroyed; it runs on Main because it changes views.
                repeatOnLifecycle(Lifecycle.State.CREATED) { loadBackgroundColor() }
            }

            LifecycleLaunchers.launchResumed(this) { _, _ ->
                refreshAds("/Ad/AppSizeHistory")

                // 埋点数据
                ActivityTracker.trackActivity(this@AppSizeHistoryWnd)
                UsageTracker.trackEvent(this@AppSizeHistoryWnd, "/AppSizeHistory")
            }
        }
        else {
            finish()
        }

    }

    override fun onDestroy() {
        // Untracking happens before super.onDestroy so the tracker drops the activity while it is
        // still intact.
        ActivityTracker.getInstance().untrackActivity(this)
        super.onDestroy()
    }

    override fun onFinished() {
    }
}
