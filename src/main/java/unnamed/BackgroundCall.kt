package unnamed

/** Work that callInBackgroundCoroutine runs off the main thread, with its callbacks on the main thread. */
class BackgroundCall {
	abstract class Task {
		/** The work itself, run off the main thread. */
		abstract fun start()

		open fun onSuccess() {}

		open fun onCancelled() {}

		open fun onError(task: Task2<*>, error: Exception) {}

		/** Runs last, after whichever callback ran. */
		open fun complete() {}
	}
}
