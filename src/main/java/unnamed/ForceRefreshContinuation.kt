/*
 * While refreshing, cancels pending refresh posts, waits for loadingState to become true, then
 * reposts refreshTask.
 */
package unnamed

suspend fun RefreshViewModel.forceRefresh() {
	if (refreshing.get()) {
		Dispatcher2.mainHandler.removeCallbacks(delayedRefreshTask)
		Dispatcher2.mainHandler.removeCallbacks(refreshTask)
		loadingState.awaitTrueValue()
		loadingState.setValue(true)
		Dispatcher2.mainHandler.post(refreshTask)
	}
}
