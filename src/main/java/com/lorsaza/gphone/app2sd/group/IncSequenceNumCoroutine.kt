/*
 * Increments the stored sequence number through the app DAO.
 */
package com.lorsaza.gphone.app2sd.group

suspend fun incSequenceNumCoroutine() {
	MyAppsDb.getDatabase().getAppDao().incSequenceNum()
}
