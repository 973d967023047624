package unnamed;

import com.google.android.ump.FormError;

/**
 * The callbacks of an ad consent update: a progress indicator shown while it runs, and the result.
 */
public final class ConsentManager {
    public interface ProgressListener {
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }

    /** "code: message" of a consent error, or "null" when there is none. */
    public static String describeError(FormError formError) {
        return formError == null ? "null" : formError.getErrorCode() + ": " + formError.getMessage();
    }
}
