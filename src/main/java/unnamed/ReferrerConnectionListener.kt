package unnamed

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

/**
 * Once the install referrer service is connected, reads the referrer details, saves them with
 * InstallReferrerHelper.saveReferrer and closes the connection. Any other setup result saves
 * nothing, so a later reportIfUpdated tries again.
 */
class ReferrerConnectionListener(private val client: InstallReferrerClient) : InstallReferrerStateListener {
	override fun onInstallReferrerSetupFinished(responseCode: Int) {
		if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
			return
		}
		try {
			val details = client.installReferrer
			InstallReferrerHelper.saveReferrer(CoreApp.getInstance(), details.installReferrer,
				details.referrerClickTimestampSeconds, details.installBeginTimestampSeconds,
				details.googlePlayInstantParam.toString())
		} catch (ignored: Throwable) {
			// The service went away or refused; nothing is saved.
		} finally {
			client.endConnection()
		}
	}

	override fun onInstallReferrerServiceDisconnected() {
	}
}
