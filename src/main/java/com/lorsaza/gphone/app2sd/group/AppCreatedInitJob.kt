/*
 * Holds package initialization until the user has agreed to querying all packages. On Android 11
 * or later, run first polls AgreementStore every 100 ms on the Default dispatcher with no time
 * limit. It then starts initPkgsCoroutine in the given scope and waits for it to finish. On
 * earlier versions the wait is skipped. The two inner classes split the wait: one turns a negative
 * timeout into an effectively unbounded withTimeout, and the other loops while that timeout scope
 * stays active.
 */
package com.lorsaza.gphone.app2sd.group

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import unnamed.QueryAllPkgsPermDialog.AgreementStore
import unnamed.CoreApp
import unnamed.DeviceChecks
import unnamed.MainApp

class AppCreatedInitJob(private val scope: CoroutineScope) {
    suspend fun run() {
        if (DeviceChecks.isAndroid11OrLater()) {
            withContext(Dispatchers.Default) {
                AwaitUntilTrueWithTimeout(-1L, 100L).run()
            }
        }

        val context = Dispatchers.Default

        // await suspends run until initPkgsCoroutine completes and rethrows any failure from it.
        scope.async(context) { initPkgsCoroutine(scope) }.await()
    }

    private inner class AwaitUntilTrueWithTimeout(
        val timeoutMs: Long,
        val intervalMs: Long
    ) {
        // timeoutMs < 0 means block until true
        suspend fun run() {
            CoreApp.getInstance() as MainApp
            // Returns early when agreement is already stored, so no timeout or polling loop is set
            // up.
            if (AgreementStore.hasAgreedToQueryAll()) {
                return
            }
            // A negative timeout, such as the -1 passed from run, becomes Long.MAX_VALUE, so
            // withTimeout never fires in practice; other values are used as given.
            val timeMillis = if (timeoutMs < 0L) {
                Long.MAX_VALUE
            } else {
                timeoutMs
            }
            // The timeout is caught here, so run returns normally whether or not agreement
            // arrived, and callers cannot tell the two cases apart.
            try {
                withTimeout(timeMillis) {
                    AwaitUntilTrueLoop(intervalMs).run(this)
                }
            } catch (e: TimeoutCancellationException) {
                // timed out
            }
        }
    }

    private inner class AwaitUntilTrueLoop(
        val intervalMs: Long
    ) {
        // Polls until the condition holds or the scope is no longer active
        suspend fun run(timeoutScope: CoroutineScope) {
            // isActive turns false once withTimeout cancels this scope; delay also throws on
            // cancellation, which ends the loop.
            while (timeoutScope.isActive) {
                CoreApp.getInstance() as MainApp
                if (AgreementStore.hasAgreedToQueryAll()) {
                    break
                }
                delay(intervalMs)
            }
        }
    }
}
