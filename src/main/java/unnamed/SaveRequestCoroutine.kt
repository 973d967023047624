package unnamed

import java.io.File

import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Writes [content] to a temporary file next to the json file and moves it into place.
 * If [content] is null or saving fails, the temporary files are deleted.
 */
private suspend fun JobStorage.MyJob.RequestToSave(
	revision: Int,
	content: String?,
	jsonFile: JsonFileStore
) {
	nextRevision(jsonFile)
	mutex.withLock {
		withContext(dispatcher) {
			// Locking on the file object also excludes threads that do not hold the mutex.
			synchronized(jsonFile.file) {
				val file = jsonFile.file.value as File
				val name = LottieFileCache.stripTempSuffix(file.name)
				val tmp = File(file.parent, "_ysltmp_$name")
				val tmpF = LottieFileCache(2, tmp)
				// Short-circuit: the write is skipped for null content, and the move happens only
				// after a successful write.
				if (content == null ||
					!CoroutineUtils.writeTextToFile(LottieFileCache.toTempFile(tmp), content) ||
					!LottieFileCache.moveFile(tmpF, jsonFile.file)
				) {
					val finalF = LottieFileCache.toFinalFile(tmp)
					val outF = LottieFileCache.toTempFile(tmp)
					try {
						if (finalF.exists()) finalF.delete()
						if (outF.exists()) outF.delete()
					} catch (ignored: Throwable) {
					}
				}
			}
		}
	}
	// Runs even when the save failed.
	commit(jsonFile)
}
