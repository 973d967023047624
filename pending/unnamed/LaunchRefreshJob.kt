package unnamed

internal suspend fun launchRefreshJob(vm: RefreshViewModel, forceLoading: Boolean) {
    if (!isEmpty(vm.loadingLd.value)) {
        vm.loadingLd.value = true
    }

    vm.fetchData(forceLoading)

    val mainHandler = Dispatcher2.mainHandler
    // Loading is cleared only when neither handler task is still pending.
    if (!mainHandler.isPending(vm.delayedTask) && !mainHandler.isPending(vm.task)) {
        vm.loadingLd.value = false
    }
}
