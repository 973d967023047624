package com.lorsaza.gphone.base.work

suspend fun getHistoricalEnqueueTimesSync(key: String): Any?
{
	// Returns the recorded enqueue times, newest first, or null if none exist.
	return blWorkData.WORK_SCOPE.runSingle {
		blWorkData.Data.getWorkData(key).optJSONArray(":f")
	}
}
