/*
 * Keeps a String-to-long map filled from LargeCacheCalculator.collectLargeCaches, plus a loading
 * flag. Two paths rebuild the map: fetchData, after calcCacheForAllApps runs, and the status
 * receiver, when a broadcast carries code 2. On both paths loading is set true before the map is
 * filled and false after it. The receiver is registered in init and unregistered in onCleared.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.collection.MutableObjectLongMap

class CalcPkgSizeViewModel : RefreshViewModel() {
    val sizeMap = MutableObjectLongMap<String>()
    @JvmField
    val loading = DistinctLiveData(false)

    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated") {
                // 1: cache calculation started, 2: cache calculation stopped
                when (intent.getIntExtra("su", 0)) {
                    1 -> loading.setValueOrDispatch(true, true)
                    2 -> {
                        // The map is cleared before putAll so that keys missing from the new
                        // result do not linger.
                        sizeMap.clear()
                        sizeMap.putAll(LargeCacheCalculator.collectLargeCaches(true))
                        loading.setValueOrDispatch(false, true)
                    }
                }
            }
        }
    }

    init {
        val filter = IntentFilter()
        filter.addAction("com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated")
        BroadcastUtil.registerReceiver(
            repository,
            statusReceiver, filter
        )
        // compareAndSet schedules a refresh only when no refresh is already marked as running.
        if (refreshing.compareAndSet(false, true)) {
            scheduleRefresh()
        }
    }

    override fun onCleared() {
        BroadcastUtil.unregisterReceiver(repository, statusReceiver)
        super.onCleared()
    }

    override suspend fun fetchData(svc: Boolean) {
        loading.setValueOrDispatch(true, true)
        val ctx = repository
        calcCacheForAllApps(ctx, svc, true)
        sizeMap.clear()
        sizeMap.putAll(LargeCacheCalculator.collectLargeCaches(true))
        loading.setValueOrDispatch(false, true)
    }
}
