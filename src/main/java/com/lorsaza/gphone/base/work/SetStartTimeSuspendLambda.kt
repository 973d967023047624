package com.lorsaza.gphone.base.work

import java.util.UUID
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The block that blBaseWorker and blBaseDailyWorker run, blocking, before their task: records the
 * time the work started under its key.
 */
class SetStartTimeSuspendLambda(private val key: String, private val workerId: UUID,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        setLastDoWorkStartTimeSync(key, workerId)
    }
}
