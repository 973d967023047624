package unnamed

/** Requests review info unless it is already present or being requested. */
suspend fun requestReviewFlowAction() {
    if (InAppReviewHelper.reviewInfo != null || InAppReviewHelper.requestInFlight) return
    InAppReviewHelper.requestReviewInfo()
}
