/*
 * Exports app-to-group assignments as CSV. It opens an export location through LogBuffer, loads
 * pairs from the database, and writes a title row, a version row, a header row and one
 * pkg_name/group_name row per pair. Write failures are logged, not thrown; the caller gets the
 * export location, or null if none was created.
 */
package unnamed

import android.content.Context
import android.text.format.DateUtils
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.util.Locale
import unnamed.AppDbLoader.Companion.loadDatabase

suspend fun groupExportCoroutine(context: Context, appDB: AppDbLoader): AppDataSource? {
    LogBuffer.clear()
    var source: AppDataSource?
    source = LogBuffer.exportLog(context, "_AppGroup_", false)
    if (source != null) {
        val groups = appDB.loadDatabase() ?: emptyList()
        try {
            LogBuffer.clear()
            val profiles = source.lookupApp("app_group.csv")
                    ?: throw IOException("failed to create app_group.csv under ${source.source}")
            val os: OutputStream = profiles.openOutputStream2(context)
            val writer = CsvWriter(OutputStreamWriter(os))
            try {
            // title header
            writer.writeRow(
                String.format(
                    "Created by %s on %s", (BaseApplication.getInstance() as CoreApp).displayName,
                    DateUtils.formatDateTime(
                        context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
                                or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_YEAR
                    )
                )
            )
            // version first line
            writer.writeRow(String.format(Locale.US, "%s%d", "version=", 1))
            // 3rd row as columns
            var values = arrayOf("pkg_name", "group_name")
            writer.writeRow(*values)
            // row under the columns
            for (row in groups) {
                // One array is reused for every row; the spread into writeRow passes a copy of its
                // elements.
                values[0] = row.first
                values[1] = row.second
                writer.writeRow(*values)
            }
            } finally {
                // Closes the writer even if a row write throws.
                FileUtils.closeQuietly(writer)
            }
        } catch (e: IOException) {
            LogBuffer.append2("AppGroupExport: exception=$e")
        }
    }
    return source
}
