package unnamed;

import android.os.Handler;

/**
 * The handler-backed main dispatcher's part that CancelHandlerRemover reads: the handler its
 * delayed resume tasks are posted to (kotlinx.coroutines.android.HandlerContext keeps it private).
 */
public class ViewOwner {
    public final Handler target;

    public ViewOwner(Handler target) {
        this.target = target;
    }
}
