package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * The plain (non-fragment) window base, which keeps whether it is resumed; the hooks every window
 * base calls as it is created, themed and destroyed; and the main-thread handler of a window.
 */
public abstract class LifecycleTracker extends Activity {
    /** The window being built or shown last; null once it is destroyed. */
    public static WeakReference<Activity> current;
    /** True while a window is there. */
    public static boolean active;

    public boolean resumed;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    public static void attach(Activity activity) {
        current = new WeakReference<>(activity);
        active = true;
    }

    /** The window's theme was set while it is built. */
    public static void refresh(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static void detach() {
        current = null;
        active = false;
    }

    /**
     * Hands a window's messages to it on the main thread. START_ACTIVITY starts the Intent in obj
     * from the window, for the result code arg1 unless that is -1; other messages go to onMessage.
     */
    public static class ActivityHandler extends LifecycleHandlers.LifecycleHandler {
        public static final int START_ACTIVITY = 0x100000;

        public ActivityHandler(FragmentActivity host, boolean resumeAttached) {
            super(host, resumeAttached);
        }

        @Override
        public void onHandleMessage(Message msg) {
            if (START_ACTIVITY != msg.what) {
                onMessage(msg);
                return;
            }
            final FragmentActivity host = getHostActivity();
            if (null != host && msg.obj instanceof Intent) {
                if (-1 == msg.arg1) {
                    host.startActivity((Intent) msg.obj);
                } else {
                    host.startActivityForResult((Intent) msg.obj, msg.arg1);
                }
            }
        }

        public void onMessage(Message msg) {
        }
    }
}
