package unnamed;

import android.widget.Toast;

/**
 * The progress of an ad consent update, shown as a toast that is cancelled when the update ends.
 */
public final class ConsentProgressToast implements ConsentManager.ProgressListener {
    public final Toast toast;

    public ConsentProgressToast(Toast toast) {
        this.toast = toast;
    }
}
