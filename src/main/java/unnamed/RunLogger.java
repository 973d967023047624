/*
 * Mirrors log lines that BaseLogger writes into a key-value store opened through MmkvManager.
 * write passes each successful line to enqueue, which lazily creates a queue and launches a
 * delayed starter task. QueueWorker drains that queue, opening the store and saving each line via
 * writeEntry under a key of the form millis or millis:offset. getKeysToTrim orders those keys
 * oldest first; readLog uses that order to rebuild the log text, and trimCache uses it to drop the
 * oldest entries. Store work is guarded by lock, while the BaseLogger overrides synchronize on the
 * instance.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Process;

import androidx.core.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class RunLogger extends BaseLogger {
    public static final String CLEAR_ALL_ACTION = RunLogger.class.getName() + ".ClearAll";
    /**
     * Joins milliseconds and offset in store keys, as in 1000:3.
     */
    public static final Character KEY_SEPARATOR = ':';
    public static final StringBuilder keyBuilder = new StringBuilder();
    /**
     * With lastNanos, tracks the millisecond of the latest write and the nanoTime reading from the
     * first write in it; writeEntry measures key offsets from them.
     */
    public static long lastMillis = 0;
    public static long lastNanos = 0;

    /**
     * Opened lazily by initStore; it stays null while no log file is found, so later calls retry.
     */
    public volatile SafeMmkvWrapper store;
    public volatile BlockingQueue<String> queue;

    /**
     * Calls notifyChanged; each write or clear cancels it and posts it again 150 ms ahead, so a
     * burst of entries yields one call after the last.
     */
    public final SimpleRunnable worker;

    /**
     * Guards queue and store creation and every store write, clear and trim; it is a different
     * monitor from the one on this.
     */
    public final Object lock = new Object();

    public RunLogger() {
        logFileName = "@@_run.log";
        worker = new SimpleRunnable() {
            @Override
            public final void execute() {
                notifyChanged();
            }
        };
    }

    /**
     * Consumer for queue: lines become store entries, while the clear-all marker empties the store
     * and calls async on it.
     */
    public final class QueueWorker implements Runnable {

        @Override
        public final void run() {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Throwable e) {
            }
            while (queue != null) {
                BlockingQueue<String> tempQueue = queue;
                if (tempQueue != null) {
                    try {
                        // Blocks until a line arrives; any exception, such as an interruption, is
                        // swallowed and the loop takes again.
                        String msg = tempQueue.take();
                        // Retried for each message; while store stays null, writeEntry does
                        // nothing, so that line is dropped.
                        initStore(BaseApplication.getInstance());
                        // The clear-all marker is recognised by identity, not by content.
                        if (msg != CLEAR_ALL_ACTION) {
                            writeEntry(RunLogger.this, msg);
                        } else if (store != null) {
                            synchronized (lock) {
                                SafeMmkvWrapper safeStore = store;
                                if (safeStore != null) {
                                    try {
                                        safeStore.store.clearAll();
                                    } catch (Throwable e) {
                                        safeStore.reportError("Clear()", e);
                                    }
                                    try {
                                        // Separate catches let async and the notification run even
                                        // when clearAll fails.
                                        safeStore.store.async();
                                    } catch (Throwable e) {
                                        safeStore.reportError("Async()", e);
                                    }
                                    Handler2 handler = Dispatcher2.handler;
                                    SimpleRunnable trimTask = worker;
                                    handler.cancel(trimTask);
                                    handler.postDelayed(trimTask, 150);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Creates the queue once with double-checked locking and, only then, launches a
     * DelayedLaunchTask around MmkvLogStarter; each line is then added without blocking, and add
     * failures are ignored.
     */
    public final void enqueue(String line) {
        if (queue == null) {
            synchronized (lock) {
                if (queue == null) {
                    queue = new LinkedBlockingQueue<>();
                    // Start delay: 0 ms once MmkvManager reports its library loaded, else 6000 ms
                    // in the primary process and 3000 ms otherwise.
                    long delay = MmkvManager.isSoLoaded() ? 0
                            : BaseApplication.getInstance().isPrimaryProcess ? 6000 : 3000;
                    StorageUtils2.launchCoroutine(ThemeDefaults.defaultTheme, ThemeDefaults.primaryColor,
                            new DelayedLaunchTask(delay, new MmkvLogStarter(this), null), 2);
                }
            }
        }
        try {
            BlockingQueue<String> tempQueue = queue;
            if (tempQueue != null) {
                tempQueue.add(line);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean exists(ContextWrapper context) {
        File targetFile = getLogFile(context, logFileName);
        if (targetFile == null) {
            return false;
        }
        String name = targetFile.getName();
        String path = targetFile.getParent();
        if (path == null) {
            path = MmkvManager.getRootDir(context);
        }
        String rootDir = MmkvManager.getRootDir(context);
        String dir = path == null ? rootDir : path;
        // Outside the MmkvManager root, the file is looked up under the lowercased md5OfString
        // digest of dir/name, so /x/logs/@@_run.log is checked as that digest inside /x/logs; in
        // the root, or when the digest is null, the plain name is used.
        if (!dir.equals(rootDir)) {
            StringBuilder combined = new StringBuilder();
            combined.append(dir);
            combined.append('/');
            combined.append(name);
            String md5 = StorageUtils2.md5OfString(combined.toString());
            if (md5 != null) {
                name = md5.toLowerCase(Locale.US);
            }
        }
        File storeFile = new File(path, name);
        return storeFile.exists();
    }

    /**
     * The volatile check skips the lock once store is set; the store is opened from the log file's
     * name and parent directory.
     */
    public final void initStore(ContextWrapper context) {
        if (store == null) {
            synchronized (lock) {
                if (store == null) {
                    File targetFile = getLogFile(context, logFileName);
                    store = targetFile == null ? null
                            : MmkvManager.openStore(2, targetFile.getName(),
                            targetFile.getParent());
                }
            }
        }
    }

    /**
     * Returns all keys with the first min(count, key total) slots rewritten in removal order:
     * unparsable keys first, then parsed ones ascending by millis and offset; later slots keep
     * their old order. Example: keys 20:5, x, 19, 20:2 with count 2 give x, 19, 19, 20:2. Null
     * means there are no keys or the lookup failed.
     */
    public static String[] getKeysToTrim(SafeMmkvWrapper wrapper, int count) {
        String[] allKeys;
        try {
            allKeys = wrapper.store.allKeys();
            if (allKeys != null && allKeys.length == 0) {
                allKeys = null;
            }
        } catch (Throwable e) {
            wrapper.reportError("GetKeys()", e);
            allKeys = null;
        }
        if (allKeys == null) {
            return null;
        }
        int removeCount = count > allKeys.length ? allKeys.length : count;
        ArrayList<String> invalidKeys = new ArrayList<>();
        ArrayList<Pair<Long, Long>> validKeys = new ArrayList<>();
        for (String key : allKeys) {
            long millis = -1;
            // -1 marks a key without an offset, so it sorts before offset 0 of the same
            // millisecond and makeKey rebuilds it without one.
            long nanos = -1;
            try {
                int separatorIndex = key.indexOf(KEY_SEPARATOR.charValue());
                if (separatorIndex == -1) {
                    millis = Long.parseLong(key);
                } else {
                    millis = Long.parseLong(key.substring(0, separatorIndex));
                    nanos = Long.parseLong(key.substring(separatorIndex + 1));
                }
                validKeys.add(new Pair<>(millis, nanos));
            } catch (Exception e) {
                invalidKeys.add(key);
            }
        }
        Collections.sort(validKeys, new Comparator<Pair<Long, Long>>() {
            @Override
            public final int compare(Pair<Long, Long> p1, Pair<Long, Long> p2) {
                int cmp = CommonUtils.compareLongs(p1.first, p2.first);
                if (cmp == 0) {
                    cmp = CommonUtils.compareLongs(p1.second, p2.second);
                }
                return cmp;
            }
        });
        int idx = 0;
        for (String invalidKey : invalidKeys) {
            if (idx >= removeCount) {
                break;
            }
            allKeys[idx++] = invalidKey;
        }
        for (Pair<Long, Long> validKey : validKeys) {
            if (idx >= removeCount) {
                break;
            }
            allKeys[idx++] = makeKey(validKey.first, validKey.second);
        }
        return allKeys;
    }

    /**
     * After a successful base read, appends each stored value in getKeysToTrim order with a
     * trailing newline. Empty values give blank lines, missing ones are skipped, and a store that
     * cannot open fails the read.
     */
    @Override
    public final boolean readLog(ContextWrapper context, LogBuffer file) {
        boolean success;
        synchronized (this) {
            success = super.readLog(context, file);
            if (success) {
                initStore(context);
                SafeMmkvWrapper safeStore = store;
                if (safeStore == null) {
                    success = false;
                } else {
                    // Integer.MAX_VALUE makes the whole returned array ordered.
                    String[] orderedKeys = getKeysToTrim(safeStore, Integer.MAX_VALUE);
                    if (orderedKeys != null) {
                        for (String entryKey : orderedKeys) {
                            String content = safeStore.getString(entryKey, null);
                            if (content != null) {
                                if (!content.isEmpty()) {
                                    file.text.append(content);
                                }
                                file.text.append('\n');
                            }
                        }
                    }
                }
            }
        }
        return success;
    }

    /**
     * Builds a store key from the wall-clock time and, when not negative, a sub-millisecond offset.
     */
    public static String makeKey(long millis, long nanos) {
        // Example: (1000, 3) gives 1000:3 and (1000, -1) gives 1000; the static builder is locked
        // while it is reused.
        if (nanos >= 0) {
            synchronized (keyBuilder) {
                keyBuilder.setLength(0);
                keyBuilder.append(millis);
                keyBuilder.append(KEY_SEPARATOR);
                keyBuilder.append(nanos);
                return keyBuilder.toString();
            }
        }
        return Long.toString(millis);
    }

    /**
     * Stores one line under a fresh key made of the current millisecond and a microsecond offset,
     * then trims and reschedules worker; it does nothing while store is null.
     */
    public static void writeEntry(RunLogger logger, String line) {
        if (logger.store != null) {
            synchronized (logger.lock) {
                SafeMmkvWrapper activeStore = logger.store;
                if (activeStore != null) {
                    long currentMillis = System.currentTimeMillis();
                    long currentNanos = System.nanoTime();
                    // The nanoTime base resets on each new millisecond: the first write in
                    // millisecond M gets M:0, and a write 400,000 ns later in M gets M:400.
                    if (currentMillis != lastMillis) {
                        lastMillis = currentMillis;
                        lastNanos = currentNanos;
                    }
                    long offsetNanos = (currentNanos - lastNanos) / 1000;
                    String candidateKey;
                    // Bumps the offset until the key is unused, so a second write in the same
                    // microsecond gets M:401; if contains fails, the current candidate is used as
                    // is.
                    while (true) {
                        candidateKey = makeKey(currentMillis, offsetNanos);
                        try {
                            if (!activeStore.store.contains(candidateKey)) {
                                break;
                            }
                            offsetNanos++;
                        } catch (Throwable e) {
                            activeStore.reportError("ContainsKey()", e);
                            break;
                        }
                    }
                    activeStore.putString(
                            candidateKey,
                            line);
                    logger.trimCache();
                    Handler2 handler = Dispatcher2.handler;
                    SimpleRunnable trimTask = logger.worker;
                    handler.cancel(trimTask);
                    handler.postDelayed(trimTask, 150);
                }
            }
        }
    }

    /**
     * Trims only once the count reaches maxEntries plus a margin of maxEntries/10, at least 20. It
     * then removes the oldest entries down to a margin below maxEntries where possible.
     */
    public final void trimCache() {
        synchronized (lock) {
            SafeMmkvWrapper safeStore = store;
            if (safeStore == null) {
                return;
            }
            int currentSize;
            try {
                currentSize = (int) safeStore.store.count();
            } catch (Throwable e) {
                safeStore.reportError("Count()", e);
                currentSize = 0;
            }
            int threshold = maxEntries / 10;
            if (threshold < 20) {
                threshold = 20;
            }
            int trimTarget = 0;
            // Example: maxEntries 1000 gives a margin of 100; 1100 entries give a target of 100,
            // raised to 200, leaving 900, while 1099 entries trim nothing. A failed count reads as
            // 0 and skips trimming.
            if (currentSize >= maxEntries + threshold) {
                trimTarget = currentSize - maxEntries;
                // The margin is added only if entries would remain: maxEntries 0 with 20 entries
                // removes 20, not 40.
                if (trimTarget + threshold < currentSize) {
                    trimTarget += threshold;
                }
            }
            if (trimTarget <= 0) {
                return;
            }
            String[] keysToTrim = getKeysToTrim(safeStore, trimTarget);
            if (keysToTrim != null) {
                try {
                    safeStore.store.removeValuesForKeys(Arrays.copyOfRange(keysToTrim, 0, trimTarget));
                } catch (Throwable e) {
                    safeStore.reportError("Remove(String[])", e);
                }
            }
        }
    }

    @Override
    public final void setup(int offset, String fileName) {
        synchronized (this) {
            super.setup(offset, fileName);
            String current = logFileName;
            // Ensures the @@ prefix: app.log becomes @@app.log, while @@app.log is kept.
            logFileName = current.startsWith("@@") ? current : "@@" + current;
        }
    }

    @Override
    public final boolean write(Context context, String content) {
        synchronized (this) {
            // Only a line whose base write succeeded is queued; the result reflects the base write
            // alone.
            if (super.write(context, content)) {
                enqueue(content);
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean flush(BaseApplication application, String taskName) {
        boolean success;
        synchronized (this) {
            success = super.flush(application, taskName);
            // Calls async on the open store only after a successful base flush and while not
            // disabled; failures are reported.
            if (!disabled && success && store != null) {
                synchronized (lock) {
                    SafeMmkvWrapper safeStore = store;
                    if (safeStore != null) {
                        try {
                            safeStore.store.async();
                        } catch (Throwable e) {
                            safeStore.reportError("Async()", e);
                        }
                    }
                }
            }
        }
        return success;
    }
}
