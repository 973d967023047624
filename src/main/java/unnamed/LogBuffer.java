/*
 * Collects status and error messages in one static buffer shared by all callers, and locates log
 * export folders through PrefWnd's IO document node. exportLog and listLogFiles report failures by
 * appending a message and returning null, so callers read getLog afterwards. Every access to the
 * shared buffer is synchronized on LogBuffer.class.
 */
package unnamed;

import android.content.Context;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LogBuffer {
    public static final StringBuilder buffer = new StringBuilder(512);
    /** The text a log read collects into this instance. */
    public final StringBuilder text = new StringBuilder();

    /**
     * Returns null, not an empty string, when nothing has been collected.
     */
    public static String getLog() {
        String sb;
        synchronized (LogBuffer.class) {
            StringBuilder sb2 = buffer;
            sb = sb2.length() == 0 ? null : sb2.toString();
        }
        return sb;
    }

    public static void clear() {
        synchronized (LogBuffer.class) {
            buffer.setLength(0);
        }
    }

    /**
     * Resolves a node named by the optional prefix plus the current time, for example prefix
     * "latest_" giving "latest_" followed by the formatted time. Returns that node only if its
     * document exists; otherwise a message is appended and null returned.
     */
    public static synchronized AppDataSource exportLog(final Context context, String prefix, boolean removeOld) {
        DocumentNode documentNodeNewIoFile = PrefWnd.getIoDocumentFile(context);
        if (documentNodeNewIoFile == null) {
            buffer.append(context.getResources().getString(2131886108, "SD"));
            return null;
        }
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ENGLISH);
        // Uses the device time zone, so names follow local time.
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        String strFormat = simpleDateFormat.format(date);
        if (removeOld) {
            AppDataSource[] oldFiles = listLogFiles(context);
            if (oldFiles != null && oldFiles.length > 0) {
                for (AppDataSource appDataSource2 : oldFiles) {
                    String label = appDataSource2.getLabel();
                    if (label != null && label.startsWith("latest_")) {
                        appDataSource2.isReady();
                    }
                }
            }
        }
        // A null prefix leaves the name as the bare timestamp.
        DocumentNode newDf = documentNodeNewIoFile.resolvePath(prefix != null ? prefix + strFormat : strFormat);
        if (newDf != null && newDf.document.exists()) {
            return newDf;
        }
        buffer.append(context.getResources().getString(2131886108, documentNodeNewIoFile.getSource()));
        return null;
    }

    public static AppDataSource[] listLogFiles(final Context context) {
        synchronized (LogBuffer.class) {
            // Clears earlier messages, so after a call the buffer holds only this call's message,
            // if any.
            clear();
            DocumentNode documentNodeNewIoFile = PrefWnd.getIoDocumentFile(context);
            if (documentNodeNewIoFile == null) {
                buffer.append(context.getResources().getString(2131886425, "SD"));
            } else {
                AppDataSource[] appDataSourceArrListFiltered = documentNodeNewIoFile.listFiltered(new AppDataSource.AppFilter() {
                    @Override // unnamed.AppDataSource.AppFilter
                    public final boolean accept(DocumentNode node) {
                        // Only writable directories containing app_list.csv count as log folders.
                        return node.document.isDirectory() && node.document.canWrite() && node.findAppInfo("app_list.csv") != null;
                    }
                });
                // An empty listing appends a message and returns null rather than an empty array.
                if (appDataSourceArrListFiltered.length == 0) {
                    buffer.append(context.getResources().getString(2131886429, documentNodeNewIoFile.getSource()));
                    return null;
                }
                Arrays.sort(appDataSourceArrListFiltered, new Comparator() {
                    @Override // java.util.Comparator
                    public final int compare(Object obj, Object obj2) {
                        AppDataSource appDataSource = (AppDataSource) obj;
                        AppDataSource appDataSource2 = (AppDataSource) obj2;
                        String label = appDataSource.getLabel();
                        String label2 = appDataSource2.getLabel();
                        if (label == null || label2 == null) {
                            return 0;
                        }
                        // Negating compareTo sorts labels in descending order: "b" against "a"
                        // gives -1, so "b" comes first. A null label compares equal to anything.
                        return -label.compareTo(label2);
                    }
                });
                return appDataSourceArrListFiltered;
            }
        }
        return null;
    }

    public static void append2(String str) {
        synchronized (LogBuffer.class) {
            buffer.append(str);
        }
    }
}
