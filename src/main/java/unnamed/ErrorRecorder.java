package unnamed;

import java.util.HashSet;

final public class ErrorRecorder {

    public static final ActiveTagRegistry store = new ActiveTagRegistry();

    /**
     * Remembers the tag once; the error itself is not kept.
     */
    public static void recordError(final String tag, final Throwable err) {
        // A HashSet ignores duplicates, so each tag is stored once; err is never read.
        final HashSet tags = ActiveTagRegistry.entries;
        if (!tags.contains(tag)) {
            tags.add(tag);
        }
    }

    /**
     * Remembers the tag once.
     */
    public static void recordKey(final String tag) {
        final HashSet tags = ActiveTagRegistry.entries;
        if (!tags.contains(tag)) {
            tags.add(tag);
        }
    }

    public static void reset() {
    }
}
