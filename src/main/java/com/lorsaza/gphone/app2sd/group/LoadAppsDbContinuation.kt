/*
 * Starts the apps database initialization, suspends until it reports a result, then returns the
 * database, or null after logging a failure.
 */
package com.lorsaza.gphone.app2sd.group

import unnamed.LogBuffer

internal suspend fun loadAppsDb(): MyAppsDb? {
    val initAppsCmd = MyAppsDb.startInitAsync()
    // A false result stops here, so callers get null instead of an uninitialized database.
    if (!initAppsCmd.await()) {
        LogBuffer.append2("AppGroupExport: Failed to init apps db!")
        return null
    }
    return MyAppsDb.getDatabase()
}
