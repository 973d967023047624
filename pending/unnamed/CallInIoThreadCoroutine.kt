package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun callInIoThread(delay: Long, exec: BackgroundExecutor.Task) {
    try {
        if (delay > 0) {
            kotlinx.coroutines.delay(delay)
        }
        // begin runs in the caller's context; call, cancel, onError and finish run on
        // Dispatchers.IO.
        exec.begin()
        withContext(Dispatchers.IO) {
            exec.call()
        }
    } catch (err: CancellationException) {
        withContext(Dispatchers.IO) {
            exec.cancel()
        }
    } catch (err: Exception) {
        val task = Task2.forException<Void>(err)
        withContext(Dispatchers.IO) {
            exec.onError(task, err)
        }
    } finally {
        // finish runs after success, cancellation or error alike.
        withContext(Dispatchers.IO) {
            exec.finish()
        }
    }
}
