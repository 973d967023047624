/*
 * Static file helpers: copying a stream into a file, rounding a byte count to a size step, closing
 * a Closeable without throwing and summing a directory tree's lengths.
 */
package unnamed;

import android.os.Build;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Stack;

public final class FileUtils {
    /**
     * Deletes any existing destination, copies in 4096-byte chunks until read returns a negative
     * count, then flushes and forces to disk, ignoring errors from those two steps. An IOException
     * returns false, while other throwables are rethrown. An opened output stream is closed in
     * every case, and the input stream is left open.
     */
    public static boolean copyStream(FileInputStream inputStream,
                                     File destFile) {
        boolean success = true;
        FileOutputStream outputStream = null;
        try {
            if (destFile.exists())
                destFile.delete();
            outputStream = new FileOutputStream(destFile);
            byte[] buf = new byte[4096];
            int read;
            while ((read = inputStream.read(buf)) >= 0) {
                outputStream.write(buf, 0, read);
            }

            try {
                outputStream.flush();
            } catch (Throwable e) {
            }

            try {
                outputStream.getChannel().force(true);
            } catch (Throwable t) {
            }
        } catch (IOException e) {
            success = false;
        } catch (Throwable t) {
            success = false;
            throw t;
        } finally {
            if (null != outputStream)
                FileUtils.closeQuietly(outputStream);
        }
        return success;
    }

    public static long roundUpToUnit(long n) {
        // Android 8.0 and later use 1000 as the unit base, older versions 1024
        final long round = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ? 1000L : 1024L;

        long sum = 1;
        long unit = 1;

        // Step through 1, 2, 4, ... 512 of each unit until the value covers n
        while (true) {
            long value = unit * sum;
            // Half the current base is added before comparing, so with base 1000, n = 2400 returns
            // 2000 because 500 + 2000 ≥ 2400. Any n ≤ 1 returns 1.
            if (sum / 2 + value >= n) {
                return value;
            }
            unit <<= 1;
            if (unit > 512) {
                sum *= round;
                unit = 1;
            }
        }
    }

    /**
     * Closes the given closeable, ignoring any error.
     *
     * @param target the closeable to close.
     * @return true if it was closed without error, else false.
     */
    public static boolean closeQuietly(Closeable target) {
        try {
            target.close();
            return true;
        } catch (final Throwable ignore) {
            return false;
        }
    }

    public static long directorySize(File directory) {
        Stack<File> dirlist = new Stack<>();
        // The root's own length counts too, and directories are walked with an explicit stack
        // instead of recursion.
        long size = directory.length();
        dirlist.push(directory);
        while (!dirlist.isEmpty()) {
            File dirCurrent = dirlist.pop();
            File[] fileList = null;
            try {
                fileList = dirCurrent.listFiles();
            } catch (Throwable t) {
            }
            // A directory that can't be listed adds nothing beyond its own length.
            if (fileList != null) {
                for (File f : fileList) {
                    if (f.isDirectory()) {
                        size += f.length();
                        dirlist.push(f);
                    } else {
                        size += f.length();
                    }
                }
            }
        }
        return size;
    }
}
