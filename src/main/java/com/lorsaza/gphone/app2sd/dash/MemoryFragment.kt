/*
 * Shows device memory use in a circular chart and a text label, refreshing both every three
 * seconds while the fragment is resumed. A lazily built CircleWidgetConfig holds the chart state.
 * onViewCreated configures it and attaches it to the CircleView with a ProgressIconRenderer.
 * onResume starts a main-thread loop that calls updateMemoryView, and onPause cancels it, so ticks
 * run only between those two calls.
 */
package com.lorsaza.gphone.app2sd.dash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.lorsaza.gphone.app2sd.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.BaseFragment
import unnamed.CircleWidgetConfig
import unnamed.FormatUtils
import unnamed.LocaleHelper.getAppLocale as appLocale
import unnamed.MemInfoReader
import unnamed.ProgressIconRenderer
import unnamed.ThemeHelper.isDarkTheme
import unnamed.ViewPropertyFactory.bind as bindView

class MemoryFragment : BaseFragment(), View.OnClickListener {
    companion object {
        @JvmField val TAG = MemoryFragment::class.java.name
    }

    private val m_vProgress: ProgressBar by bindView(R.id.pb_memory)
    private val m_vMemory: CircleView by bindView(R.id.v_loc_mem)
    private val m_tvAvailSizeDesc: TextView by bindView(R.id.tv_mem)

    private var updateJob: Job? = null

    private val memInfo = MemInfoReader()
    /**
     * Built on first access, which needs an attached context; the last argument is 1 for a dark
     * theme and 0 otherwise.
     */
    private val memoryStats by lazy {
        val context = requireContext()
        CircleWidgetConfig.load(context, 0, if (isDarkTheme(context)) 1 else 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mem_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialize the chart data and attach it to the memory view.
        val context = requireContext()
        memoryStats.run {
            innerStrokeWidth = 99
            style = 0
            innerText = context.getString(R.string.loc_memory_dashboard_mem)
        }
        val memoryView = m_vMemory
        memoryView.chartData = memoryStats
        memoryView.getContext()
        memoryView.renderer = ProgressIconRenderer(memoryStats)
        m_vProgress.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Ticks run on the main thread because they touch views; onPause cancels the job.
        updateJob = lifecycleScope.launch(Dispatchers.Main) {
            while (isActive) {
                updateMemoryView()
                delay(3000)
            }
        }
    }

    override fun onPause() {
        updateJob?.cancel()
        updateJob = null
        super.onPause()
    }

    /**
     * The job is also cancelled here, before the views it writes to are released.
     */
    override fun onDestroyView() {
        updateJob?.cancel()
        super.onDestroyView()
    }

    /**
     * Reads memory figures on each tick. If the read fails, the whole fragment view is hidden; the
     * next successful read shows it again.
     */
    internal fun updateMemoryView() {
        fun TextView.bindMemScreen() {
            memInfo.run {
                // mInfos[0] is multiplied by 1024, so 4,000,000 becomes 4,096,000,000.
                val total = mInfos[0] * 1024L
                val avail = mRealUsedMemory
                // The chart receives the total, the mRealUsedMemory value, zero, and the total
                // minus that value.
                memoryStats.setUsage(requireContext(), total, avail, 0L, total - avail)
                // With 1,024,000,000 bytes from mRealUsedMemory out of 4,096,000,000, the label
                // shows 25.0%.
                val perc = ((avail.toFloat() / total) * 100).toFloat()
                this@bindMemScreen.text =
                    String.format(appLocale(), "%s (%.1f%%)", FormatUtils.formatFileSize(avail, 2, true, false), perc)
            }
        }

        // A tick that arrives after the view is gone does nothing.
        val rootView = view ?: return
        if (!memInfo.readMemInfo(requireContext())) {
            rootView.visibility = View.GONE
            return
        }

        rootView.visibility = View.VISIBLE
        m_tvAvailSizeDesc.bindMemScreen()
        m_vMemory.invalidate()
    }

    override fun onClick(v: View?) {
    }
}
