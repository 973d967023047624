package unnamed;

import android.os.Looper;

/**
 * The app's shared handler on the main looper.
 */
public final class MainHandler extends Handler2 {
    public static final MainHandler handler = new MainHandler();

    private MainHandler() {
        super(Looper.getMainLooper(), false);
    }
}
