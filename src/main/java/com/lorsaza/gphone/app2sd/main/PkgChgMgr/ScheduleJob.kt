package com.lorsaza.gphone.app2sd.main.PkgChgMgr

import android.content.Context

// Schedules the periodic app DB update; any failure is ignored
suspend fun ScheduleJob(context: Context) {
	try {
		// Whether new work was enqueued is ignored here.
		PkgChgUpdateAppDbJobV26.UpdateAppDbPeriodicWorker.Scheduler2.schedule(context)
	} catch (_: Throwable) {
	}
}
