package com.lorsaza.gphone.base.work

suspend fun getHistoricalEnqueueTimesSync(key: String): Any?
{
	// Returns the recorded enqueue times, newest first, or null if none exist.
	return BlWorkData.WORK_SCOPE.execute {
		BlWorkData.Data2.getWorkData(key).optJSONArray(":f")
	}
}
