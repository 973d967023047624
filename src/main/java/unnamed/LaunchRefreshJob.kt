/*
 * Sets the loading flag and fetches. The flag is cleared only if neither refresh task is still
 * pending on the main handler.
 */
package unnamed

internal suspend fun launchRefreshJob(vm: RefreshViewModel, forceLoading: Boolean) {
    if (!Base64Encoder.isTrue(vm.loadingState.value)) {
        vm.loadingState.value = true
    }

    vm.fetchData(forceLoading)

    val mainHandler = Dispatcher2.mainHandler
    if (!mainHandler.isPending(vm.delayedRefreshTask) && !mainHandler.isPending(vm.refreshTask)) {
        vm.loadingState.value = false
    }
}
