/*
 * Fetches the install referrer, stores it in the "_install_referrer" preference cache and reads it
 * back as key-value parameters. saveReferrer records the decoded referrer together with the
 * package's update time and version code. reportIfUpdated compares those stored values against the
 * installed package and skips connecting a new referrer client when they match.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import androidx.collection.MutableScatterMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext
import java.net.URLDecoder
import com.android.installreferrer.api.InstallReferrerClient
import kotlinx.coroutines.Dispatchers

object InstallReferrerHelper {
	@JvmField
	val scope = GlobalScope

	suspend fun reportIfUpdated(ca: Context?) {
		val prefs = withContext(Dispatchers.IO) {
			PreferenceCache.get(ca, "_install_referrer")
		}
		// Key "u" is written only by saveReferrer, so when it is absent nothing has been saved yet
		// and the fetch always proceeds.
		val hasReported = prefs.contains("u")
		if (hasReported) {
			// ca must be non-null here, or the !! throws before the try block is reached.
			val info = PackageUtils.getPackageInfo2(ca, ca!!.getPackageName())
			if (info != null) {
				val lastUpdateTime = info.lastUpdateTime
				val currentVersion = PackageUtils.getVersionCode(info)
				val lastReportedUpdateTime = prefs.getLong(0L, "au")
				val lastReportedVersion = prefs.getLong(0L, "av")
				if (lastUpdateTime == lastReportedUpdateTime && currentVersion == lastReportedVersion) {
					return
				}
			}
		}
		// Errors during client setup or connection start are swallowed, so this method then leaves
		// the stored prefs unchanged.
		try {
			if (ca == null) {
				throw IllegalArgumentException("Please provide a valid Context.")
			}
			val builder = InstallReferrerClient.newBuilder(ca).build()
			builder.startConnection(ReferrerConnectionListener(builder))
		} catch (ignored: Throwable) {
			// ignored
		}
	}

	@JvmStatic
	fun saveReferrer(ca: AppBase?, referrerStr: String?, referrerClickTimestamp: Long, installBeginTimestamp: Long, googlePlayInstantParam: String?) {
		val referrer = if (referrerStr == null) "" else referrerStr
		var referrerDecoded = referrer
		// A referrer that fails to decode aborts the whole save, so none of the keys, including
		// "u", are written.
		if (referrerDecoded.isNotEmpty()) {
			referrerDecoded = try {
				URLDecoder.decode(referrer, "UTF-8")
			} catch (ignored: Throwable) {
				return
			}
		}
		// A missing package info also ends the save without writing anything.
		val info = PackageUtils.getPackageInfo2(ca, ca!!.getPackageName())
		if (info == null) {
			return
		}
		val lastUpdateTime = info.lastUpdateTime
		val currentVersion = PackageUtils.getVersionCode(info)
		
		val prefs = PreferenceCache.get(ca, "_install_referrer")
		val editor = prefs.Editor()
		editor.put(referrerDecoded, "r")
		editor.putLong(referrerClickTimestamp, "rc")
		editor.putLong(installBeginTimestamp, "ib")
		editor.put(googlePlayInstantParam, "iv")
		editor.putLong(lastUpdateTime, "au")
		editor.putLong(currentVersion, "av")
		// The save timestamp under "u" is what reportIfUpdated checks to know a save has happened.
		editor.putLong(System.currentTimeMillis(), "u")
		editor.apply()
	}

	@JvmStatic
	fun getReferrerParams(ctx: ContextWrapper?): Map<String, String>? {
		val prefs = PreferenceCache.get(ctx, "_install_referrer")
		val referrer = prefs.getString("r", null)
		if (referrer != null) {
			if (referrer.isNotEmpty()) {
				// Example: "a=1&b=2&c=3=4&d" gives {a=1, b=2}; parts that do not split into
				// exactly two pieces on "=" are dropped, and a repeated key keeps its last value.
				val s = referrer.split("&")
				val map = MutableScatterMap<String, String>(s.size)
				for (param in s) {
					val p = param.split("=")
					if (p.size == 2) {
						val first = p[0]
						val second = p[1]
						map[first] = second
					}
				}
				return map.asMap()
			}
		}
		// Null when nothing, or an empty referrer, has been stored.
		return null
	}
}
