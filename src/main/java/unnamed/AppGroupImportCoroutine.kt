/*
 * Reads app_group.csv from storage, checks its version row, collects (group, package) pairs from
 * the rows after it and passes them to importer.collectTimestamps. Lookup, read and version
 * failures make the result false. Every message goes to LogBuffer, which is cleared at the start.
 */
package unnamed

import android.content.Context
import com.lorsaza.gphone.app2sd.group.PkgTimestampSync
import java.io.IOException
import java.io.InputStreamReader

class AppGroupImportCoroutine(
    private val importer: PkgTimestampSync,
    private val context: Context,
    private val storage: AppDataSource,
) {
    /**
     * Returns false when the file is missing, reading throws an IOException or the version is
     * unsupported. Otherwise it returns what collectTimestamps returns; that call sits outside the
     * try, so its exceptions are not caught here.
     */
    suspend fun execute(): Boolean {
        var csvRecords: List<Pair<String, String>>? = null
        var reader: CsvReader? = null
        try {
            // After the run, LogBuffer holds only this run's messages.
            LogBuffer.clear()

            // One builder serves every log line, so each message first resets it with
            // setLength(0).
            val sb = StringBuilder()

            // find CSV file
            val appInfo = storage.findAppInfo("app_group.csv") ?: throw IOException("failed to find app_group.csv from ${storage.getSource()}")
            // read data
            reader = CsvReader(InputStreamReader(appInfo.openInputStream2(context)))
            // Counts every record read in both loops, skipped ones included. For example, with the
            // version row as record 3 and the header as record 4, the first data row is logged as
            // "Line #5".
            var lineIdx = 0
            // Stays -1 when no "version=" row exists or its value is not numeric.
            var version = -1

            // skip rows up to and including the version row
            while (true) {
                val fields = reader.readRecord() ?: break
                lineIdx++
                if (fields.size != 1 || !fields[0].startsWith("version=")) {
                    continue
                }
                val versionTxt = StringUtils.replaceAllLiteral(fields[0], "version=", "")
                fields[0] = versionTxt
                try {
                    // For example, "version=1" gives 1, and "version=abc" keeps -1.
                    version = versionTxt.toInt()
                } catch (e: NumberFormatException) {
                    // keep version as -1
                }
                break
            }

            // A missing or unreadable version, or one above 1, aborts: csvRecords stays null and the
            // result is false.
            if (version == -1 || version > 1) {
                sb.setLength(0)
                LogBuffer.append2(sb.append("Line #").append(lineIdx).append(": failed to find version information, import abort!").toString())
                reader.close()
            } else {
                val records = ArrayList<Pair<String, String>>()
                // The first two-column row after the version row is taken as the column-name row.
                // Rows with the wrong column count before it do not use up this skip.
                var checksDone = false
                while (true) {
                    val fields = reader.readRecord() ?: break
                    lineIdx++
                    if (fields.size != 2) {
                        sb.setLength(0)
                        sb.append("Line #").append(lineIdx).append(": column number is not correct, ignore it!")
                        LogBuffer.append2(sb.toString())
                        continue
                    }
                    if (!checksDone) {
                        // skip the column name row
                        checksDone = true
                        continue
                    }
                    // Only empty values are rejected, so whitespace-only names pass.
                    if (fields[0].isEmpty() || fields[1].isEmpty()) {
                        sb.setLength(0)
                        sb.append("Line #").append(lineIdx).append(": either package or group name is illegal, ignore it!")
                        LogBuffer.append2(sb.toString())
                        continue
                    }
                    // The columns are pkg_name, group_name; collectTimestamps takes (group, package).
                    records.add(Pair(fields[1], fields[0]))
                }

                reader.close()
                // Assigned only after close succeeds, so an IOException from close also ends in
                // false.
                csvRecords = records
            }
        } catch (e: IOException) {
            // The open, readRecord or close failure is logged, and csvRecords stays null unless it
            // was already set.
            LogBuffer.append2("AppGroupImport: exception=$e")
            try {
                reader?.close()
            } catch (ignored: IOException) {
            }
        }
        if (csvRecords == null) {
            return false
        }
        val collected = importer.collectTimestamps(csvRecords)
        return collected
    }
}
