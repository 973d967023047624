/*
 * Delegates to InstallReferrerHelper.reportIfUpdated with the given context and suspends until
 * that call returns.
 */
package unnamed

import android.content.Context

suspend fun CampaignReferrerInit2(context: Context) {
    InstallReferrerHelper.reportIfUpdated(context)
}
