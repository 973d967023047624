/*
 * Imports the ignored-package list from move_apps_ignored.csv and saves it in the preferences.
 * execute calls importThe, which reads a version line and then collects package names, logging
 * each skipped line to LogBuffer. A null result, from a missing file, a bad version or an I/O
 * error, means nothing is saved; otherwise saving runs on the background dispatcher.
 */
package unnamed

import android.content.Context
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import java.io.IOException
import java.io.InputStreamReader
import java.util.LinkedHashSet
import kotlinx.coroutines.withContext

/**
 * 从 CSV 文件导入忽略的应用程序列表，保存到配置中。
 */
class ImportIgnoredAppsExecute(private val mover: ChannelConstants, private val context: Context,
	private val storage: AppDataSource
) {

	suspend fun execute(): Boolean {
		val res = importThe()
		return if (res == null) {
			false // has error, abort the import task
		} else withContext(AppDispatchers.background) {
			LogBuffer.clear()
			PrefWnd.saveIgnoredPackages(context, res)
			true
		}
	}

	private suspend fun importThe(): Set<String>? {
		val source: AppDataSource = storage
		// LinkedHashSet keeps file order and drops repeated package names.
		val pkgs = LinkedHashSet<String>()
		var reader: CsvReader? = null
		try {
			LogBuffer.clear()
			val output = StringBuilder()
			val file = source.findAppInfo("move_apps_ignored.csv")
				?: throw IOException("failed to find move_apps_ignored.csv from " + source.getSource())
			val `is` = file.openInputStream2(context)
			reader = CsvReader(InputStreamReader(`is`))
			var no = 0
			var header = false
			var i = -1
			// Lines before a single-column version= record are skipped, and the scan stops at the
			// first such record, so only one version line is read.
			while (true) {
				val record = reader.readRecord() ?: break
				++no
				// version=1
				if (record.size == 1 && record[0].startsWith("version=")) {
					record[0] = StringUtils.replaceAllLiteral(record[0], "version=", "")
					try {
						// For example, version=1 gives i=1 and passes, while version=x leaves i at
						// -1 and aborts.
						i = record[0].toInt()
					} catch (e: NumberFormatException) {
						// no - op
					}
					break
				}
				continue
			}
			// Versions above 1 abort, and so does a missing or unreadable version (i left at -1).
			if (i == -1 || i > 1) {
				output.setLength(0)
				LogBuffer.append2(output.append("Line #").append(no).append(
					": failed to find version information, import abort!").toString())
				reader.close()
				return null
			}
			while (true) {
				val record = reader.readRecord() ?: break
				++no
				if (record.size != 1) {
					output.setLength(0)
					LogBuffer.append2(
						output.append("Line #").append(no).append(": column number is not correct, ignore it!")
							.toString())
					continue
				}
				// The first single-column record after the version line is taken as the header and
				// dropped.
				if (!header) {
					header = true
					continue
				}
				if (record[0].isEmpty()) {
					output.setLength(0)
					LogBuffer.append2(
						output.append("Line #").append(no).append(": the package name is illegal, ignore it!")
							.toString())
					continue
				}
				pkgs.add(record[0])
			}
			reader.close()
		} catch (e: IOException) {
			LogBuffer.append2("MoveAppsIgnoredImport: exception=$e")
			try {
				reader?.close()
			} catch (ignored: IOException) {
				// no - op
			}
			return null // aborted!
		}
		return pkgs
	}
}
