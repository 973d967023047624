/*
 * A tagged holder whose type field decides what value holds. The no-arg constructor makes type 1
 * around a new Task2, the Context constructor makes type 2 around a File in the app's private
 * "jpref" directory, and type 5 holds a String that toString prints in angle brackets.
 * getNetworkCacheDir and setException cast value to ContextHolder and Task2, so they throw
 * ClassCastException on an instance built with another kind of value. The static helpers manage
 * files: a name ending in "@x@" marks a pending copy that promoteAndRead makes the base file.
 * decompressCache unpacks gzip caches, and writeToCache with cacheFileName stores Lottie network
 * downloads under a temporary name.
 */
package unnamed;

import android.content.Context;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;

public final class LottieFileCache {

    public final int type;
    public final Object value;

    public LottieFileCache() {
        this.type = 1;
        this.value = new Task2<>();
    }

    /**
     * General constructor: callers pick the type code and a matching value, and nothing checks
     * that they agree.
     */
    public LottieFileCache(int i, Object obj) {
        this.type = i;
        this.value = obj;
    }

    public LottieFileCache(Context context, String str) {
        this.type = 2;
        File dir = context.getDir("jpref", 0);
        dir.mkdirs();
        // The "@x@" suffix is stripped so value names the base file, for example "prefs@x@"
        // becomes "prefs".
        this.value = new File(dir, stripTempSuffix(str));
    }

    public static File toFinalFile(File file) {
        String path = file.getPath();
        String stripTempSuffix = stripTempSuffix(path);
        // Reference comparison works because stripTempSuffix returns the same String object when
        // there is no suffix, and the original File is then returned unchanged.
        if (stripTempSuffix == path) {
            return file;
        }
        return new File(stripTempSuffix);
    }

    public static File toTempFile(File file) {
        String path = file.getPath();
        // Paths that already carry the suffix are returned as they are, so it is never doubled:
        // "a" gives "a@x@", and "a@x@" stays.
        return path.endsWith("@x@") ? file : new File(path + "@x@");
    }

    /**
     * Reads the newer "@x@" file and makes it the base file. Returns its text, or null when it
     * can't be read; a failed rename leaves the new file to be promoted on the next read.
     */
    public static String promoteAndRead(File newFile, File baseFile) {
        StringBuilder text = new StringBuilder();
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(newFile), "UTF-8");
            char[] buffer = new char[2048];
            for (int read; (read = reader.read(buffer)) != -1; ) {
                text.append(buffer, 0, read);
            }
        } catch (IOException e) {
            // A read failure returns null before any rename, which leaves the base file untouched.
            return null;
        } finally {
            if (reader != null) {
                FileUtils.closeQuietly(reader);
            }
        }
        // Deleting the base first clears the way for renameTo, whose behaviour with an existing
        // destination depends on the platform.
        if (baseFile.exists()) {
            baseFile.delete();
        }
        newFile.renameTo(baseFile);
        return text.toString();
    }

    public static String stripTempSuffix(String str) {
        // Removes exactly the three-character "@x@" suffix. Other strings come back as the same
        // object, which toFinalFile relies on.
        return str.endsWith("@x@") ? str.substring(0, str.length() - 3) : str;
    }

    /**
     * Returns the "lottie_network_cache" folder under the app cache directory, creating it when
     * needed.
     */
    public final File getNetworkCacheDir() {
        ContextHolder contextHolder = (ContextHolder) this.value;
        File file = new File(contextHolder.context.getCacheDir(), "lottie_network_cache");
        // A plain file holding the folder's name is deleted so that mkdirs can create the
        // directory.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Reads file as gzip, joins its DataInputStream.readUTF strings, writes the text as UTF-8 to
     * file2 and returns it. The source file is deleted before every return. Returns null when the
     * file is not gzip, cannot be opened, stops other than at end of stream, or cannot be written.
     */
    public static String decompressCache(File file, File file2) {
        RandomAccessFile randomAccessFile = null;
        boolean isGzip;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            // 35615 is the gzip magic number 0x1f 0x8b read in little-endian order
            isGzip = ((randomAccessFile.read() & 255) | ((randomAccessFile.read() << 8) & 65280)) == 35615;
        } catch (Throwable th) {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                }
            }
            file.delete();
            return null;
        }
        try {
            randomAccessFile.close();
        } catch (IOException e) {
        }
        // An empty file reads -1 twice, which gives 0xFFFF, so it counts as not gzip and is
        // deleted with a null result.
        if (isGzip) {
            StringBuilder stringBuilder = new StringBuilder(1024);
            FileInputStream fileInputStream = null;
            DataInputStream dataInputStream = null;
            boolean reachedEnd = false;
            try {
                fileInputStream = new FileInputStream(file);
                dataInputStream = new DataInputStream(new GZIPInputStream(fileInputStream, 4096));
            } catch (Throwable th) {
            }
            // If opening the gzip stream failed, reachedEnd stays false and null is returned.
            if (dataInputStream != null) {
                try {
                    // Each readUTF reads a two-byte length and then modified UTF-8. The loop ends
                    // only through an exception, and only EOFException counts as success.
                    while (true) {
                        stringBuilder.append(dataInputStream.readUTF());
                    }
                } catch (EOFException e) {
                    // the whole stream has been read
                    reachedEnd = true;
                } catch (Throwable th) {
                }
            }
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
            // Text is written out only when the stream ended cleanly at EOF, and any other read
            // error discards it.
            if (reachedEnd) {
                FileOutputStream fileOutputStream = null;
                OutputStreamWriter writer = null;
                boolean written = false;
                try {
                    fileOutputStream = new FileOutputStream(file2);
                    writer = new OutputStreamWriter(fileOutputStream, "UTF-8");
                    int length = stringBuilder.length();
                    char[] cArr = new char[2048];
                    int end;
                    // Copies the builder in 2048-char slices, so 5000 chars are written as 2048,
                    // 2048 and 904.
                    for (int start = 0; start < length; start = end) {
                        end = start + 2048;
                        if (end > length) {
                            end = length;
                        }
                        stringBuilder.getChars(start, end, cArr, 0);
                        writer.write(cArr, 0, end - start);
                    }
                    written = true;
                } catch (Throwable th) {
                }
                if (written) {
                    try {
                        writer.flush();
                    } catch (Throwable th) {
                        // A failed flush means file2 may be incomplete, so null is returned,
                        // though the streams are still closed below.
                        stringBuilder = null;
                    }
                    try {
                        // force(true) asks the OS to write the file's data and metadata to storage
                        // before closing, and a failure is ignored.
                        fileOutputStream.getChannel().force(true);
                    } catch (Throwable th) {
                    }
                    FileUtils.closeQuietly(writer);
                    FileUtils.closeQuietly(fileOutputStream);
                } else {
                    if (writer != null) {
                        FileUtils.closeQuietly(writer);
                    }
                    if (fileOutputStream != null) {
                        FileUtils.closeQuietly(fileOutputStream);
                    }
                    stringBuilder = null;
                }
            } else {
                stringBuilder = null;
            }
            file.delete();
            if (stringBuilder == null) {
                return null;
            }
            return stringBuilder.toString();
        }
        file.delete();
        return null;
    }

    public static String cacheFileName(String str, ExportFormat exportFormat, boolean z) {
        // Example: key "a/b.c-1" loses every run of non-word characters and becomes
        // "lottie_cache_abc1", then gets the format extension, with ".temp" in front when z is
        // true.
        str = new StringBuilder("lottie_cache_").append(str.replaceAll("\\W+", "")).toString();
        String str2 = exportFormat.extension;
        if (z) {
            str2 = ".temp" + str2;
        }
        return str + str2;
    }

    /**
     * Copies the whole stream into the network cache folder under the temporary name and returns
     * that file, overwriting any file of the same name. The input stream is closed even when the
     * copy fails, and IOExceptions propagate.
     */
    public final File writeToCache(String str, InputStream inputStream, ExportFormat exportFormat) throws IOException {
        String cacheFileName = cacheFileName(str, exportFormat, true);
        File file = new File(getNetworkCacheDir(), cacheFileName);
        try {
            OutputStream outputStream = new FileOutputStream(file);
            try {
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(bArr, 0, read);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
        return file;
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 5:
                return "<" + ((String) this.value) + ">";
            default:
                return super.toString();
        }
    }

    /**
     * Completes the Task2 in value with an error under its lock. A second completion throws
     * IllegalStateException, threads waiting on the lock are woken, and completion listeners run
     * while the lock is still held.
     */
    public final void setException(Exception exception) {
        Task2 task = (Task2) this.value;
        synchronized (task.lock) {
            if (task.completed) {
                throw new IllegalStateException("Cannot set the error on a completed task.");
            }
            task.completed = true;
            task.error = exception;
            task.lock.notifyAll();
            task.notifyCompletionListeners();
        }
    }

    public static boolean moveFile(LottieFileCache source, LottieFileCache target) {
        File file = (File) source.value;
        File file2 = (File) target.value;
        File tempSource = toTempFile(file);
        File tempTarget = toTempFile(file2);
        try {
            if (tempSource.renameTo(tempTarget)) {
                return true;
            }
        } catch (Exception e) {
        }
        // A leftover target temp can make renameTo fail, so it is removed before the second try.
        if (tempTarget.exists()) {
            try {
                tempTarget.delete();
            } catch (Exception e) {
            }
        }
        try {
            if (tempSource.renameTo(tempTarget)) {
                return true;
            }
        } catch (Exception e) {
        }
        FileInputStream inputStream = null;
        boolean copied;
        try {
            inputStream = new FileInputStream(tempSource);
            copied = FileUtils.copyStream(inputStream, tempTarget);
        } catch (IOException e) {
            // Failing to open or copy the source returns false, leaving both temp files as they
            // were apart from any partial copy.
            return false;
        } finally {
            if (inputStream != null) {
                FileUtils.closeQuietly(inputStream);
            }
        }
        if (copied) {
            try {
                // A failure to delete the source is ignored, and the move still counts as done
                // because the target holds the data.
                tempSource.delete();
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }
}
