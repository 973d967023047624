package unnamed

import android.content.Context

suspend fun DeviceSizeHistoryDao2.addDataCacheCheck(context: Context, totalCacheSize: Long) {
	// Source 2 marks a sample taken by the cache check.
	_Add(context, 2, totalCacheSize)
}
