package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A timed step on the main thread: it ends delayInMs plus duration after it is made, and then
 * runs onFinish, unless stop() came first. onCancel is the subclass's cleanup for a step cut short.
 */
public abstract class TimedAnimation {
    public final Handler handler = new Handler(Looper.getMainLooper());
    private boolean done;
    public final Runnable finish = () -> {
        done = true;
        onFinish();
    };

    public TimedAnimation(long duration, long delayInMs) {
        handler.postDelayed(finish, delayInMs + duration);
    }

    public final void stop() {
        handler.removeCallbacks(finish);
        if (!done) {
            done = true;
            onCancel();
        }
    }

    public abstract void onCancel();

    public abstract void onFinish();
}
