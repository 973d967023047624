package com.lorsaza.gphone.app2sd.group

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import kotlinx.coroutines.Dispatchers

/**
 * Initializes all tables once; a caller that finds an init running waits up to 30 seconds for it.
 */
internal suspend fun InitAllTablesAction(mode: Int, db: MyAppsDb, scope: CoroutineScope) {
    // A second caller during an init waits for it instead of starting another.
    if (db.tableState.value == 2) { // under init
        if (db.tableState.value == 3) {
            // other round init done, skip
        } else {
            try {
                // Polls with yield; after 30 s the timeout is swallowed and the caller returns
                // even if tables are not ready.
                withTimeout(30000L) {
                    while (!db.isAllTablesReady()) {
                        yield()
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // skip as db remain init not done
            }
        }
        return
    }
    MyAppsDb.insTimeMigrated = false
    // postValue stores the value at once (only observers are told later), so a caller arriving
    // after this reads 2 and waits.
    db.tableState.postValue(2)
    // Each step is wrapped so a failure in one still runs the next and the state still reaches 3.
    kotlin.runCatching {
        withContext(Dispatchers.IO) {
            PkgTableInitJob(mode, db, scope).run()
        }
    }
    kotlin.runCatching {
        MyAppsDb.initAllTables(db)
    }
    db.tableState.postValue(3)
}
