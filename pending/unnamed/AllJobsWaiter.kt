package unnamed

/**
 * Thin suspend wrapper; all waiting is done by JobStorage.awaitAllJobs.
 */
suspend fun AllJobsWaiter(jobs: JobQueue) {
    JobStorage.awaitAllJobs(jobs)
}
