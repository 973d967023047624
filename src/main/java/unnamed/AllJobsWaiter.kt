package unnamed

/**
 * Thin suspend wrapper; all waiting is done by JobStorage.waitUntilAllJobsHandled.
 */
suspend fun AllJobsWaiter(jobs: JobStorage) {
    JobStorage.waitUntilAllJobsHandled(jobs, null)
}
