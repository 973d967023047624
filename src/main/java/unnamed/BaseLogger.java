package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A named log file in the app's files directory. Lines are written at once; a subclass says how a
 * change is announced.
 */
public abstract class BaseLogger {
    public String logFileName = "app.log";
    public int maxEntries = 500;
    public volatile boolean disabled;

    public abstract void notifyChanged();

    public void setup(int maxEntries, String fileName) {
        this.maxEntries = maxEntries;
        this.logFileName = fileName;
    }

    /** The file under the given name, or null when the app has no files directory. */
    public File getLogFile(Context context, String name) {
        File dir = context.getFilesDir();
        return dir == null ? null : new File(dir, name);
    }

    public boolean exists(ContextWrapper context) {
        File file = getLogFile(context, logFileName);
        return file != null && file.exists();
    }

    /** Appends one line; false when logging is off or the file can't be written. */
    public synchronized boolean write(Context context, String content) {
        File file = disabled || context == null ? null : getLogFile(context, logFileName);
        if (file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write((content + '\n').getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Appends the file's text to the buffer; a file not written yet reads as empty. */
    public synchronized boolean readLog(ContextWrapper context, LogBuffer buffer) {
        File file = getLogFile(context, logFileName);
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            for (int n; read < data.length && (n = in.read(data, read, data.length - read)) > 0; ) {
                read += n;
            }
            buffer.text.append(new String(data, 0, read, StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Lines are written at once, so nothing waits here; a subclass that buffers persists it. */
    public boolean flush(BaseApplication application, String taskName) {
        return true;
    }
}
