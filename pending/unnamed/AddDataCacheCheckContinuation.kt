package unnamed

import android.content.Context

suspend fun EsDao2.addDataCacheCheck(context: Context?, totalCacheSize: Long) {
	// Context may be null here; it is passed to addData unchanged.
	addData(context, 2, totalCacheSize)
}
