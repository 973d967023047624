package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A log file in the app's files directory, kept below a size limit. Lines are written at once,
 * or, once start has run, by a background thread in the order they came.
 */
public class FileLogger {
    public final Output output = new Output();
    private volatile boolean loggable = true;
    private volatile BlockingQueue<String> queue;

    public final boolean isLoggable() {
        return loggable;
    }

    public final void setLoggable(boolean loggable) {
        this.loggable = loggable;
    }

    public final File getFile(Context context) {
        return output.getFile(context);
    }

    /** Appends one line, unless logging is off. */
    public final void log(Context context, String line) {
        if (!loggable) {
            return;
        }
        BlockingQueue<String> pending = queue;
        if (pending != null) {
            pending.offer(line);
        } else {
            output.append(context, line);
        }
    }

    /**
     * Writes the crash and its stack trace at once, even when logging is off or lines go through
     * the background thread, since the process may end right after. A silent crash was caught and
     * goes on; its line says so.
     */
    public final void logCrash(Context context, String msg, Throwable ex, boolean silent) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        output.append(context, DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()) + " "
                + msg + (silent ? " (caught)" : "") + "\n" + trace);
    }

    /** From now on lines are written by one background thread; a second call does nothing. */
    public final synchronized void start() {
        if (queue != null) {
            return;
        }
        final BlockingQueue<String> pending = new LinkedBlockingQueue<>();
        queue = pending;
        Thread writer = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        output.append(BaseApplication.getInstance(), pending.take());
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "FileLogger " + output.fileName);
        writer.setDaemon(true);
        writer.start();
    }

    /**
     * The file itself: its name and size limit in KB. When a line takes the file past the limit,
     * only its newer half is kept.
     */
    public static final class Output {
        public int maxSizeKb = 256;
        public String fileName = "app.log";

        public final void init(int maxSizeKb, String fileName) {
            this.maxSizeKb = maxSizeKb;
            this.fileName = fileName;
        }

        public final File getFile(Context context) {
            return new File(context.getFilesDir(), fileName);
        }

        /** The whole text of the log, or "" when there is none yet or it can't be read. */
        public final synchronized String getPath(ContextWrapper context) {
            File file = getFile(context);
            if (!file.exists()) {
                return "";
            }
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return new String(data, 0, read, StandardCharsets.UTF_8);
            } catch (IOException e) {
                return "";
            }
        }

        final synchronized void append(Context context, String line) {
            if (context == null) {
                return;
            }
            File file = getFile(context);
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write((line + '\n').getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                return;
            }
            long limit = maxSizeKb * 1024L;
            if (file.length() > limit) {
                keepNewerHalf(file, limit / 2);
            }
        }

        private static void keepNewerHalf(File file, long keep) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                byte[] tail = new byte[(int) keep];
                raf.seek(raf.length() - keep);
                raf.readFully(tail);
                // Starts after the first line break, so no line is cut in half.
                int start = 0;
                while (start < tail.length && tail[start] != '\n') {
                    start++;
                }
                start = Math.min(start + 1, tail.length);
                raf.seek(0);
                raf.write(tail, start, tail.length - start);
                raf.setLength(tail.length - start);
            } catch (IOException e) {
                // a log that can't be trimmed keeps growing until the next write tries again
            }
        }
    }
}
