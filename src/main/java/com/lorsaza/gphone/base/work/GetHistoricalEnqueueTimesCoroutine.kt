package com.lorsaza.gphone.base.work

import org.json.JSONArray

suspend fun getHistoricalEnqueueTimesSync(key: String): Any?
{
	// Returns the recorded enqueue times, newest first, or an empty array if none exist.
	return blWorkData.WORK_SCOPE.runSingle {
		blWorkData.Data.getWorkData(key).optJSONArray(":f") ?: JSONArray()
	}
}
