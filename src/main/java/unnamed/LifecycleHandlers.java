package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Main-thread handlers tied to an activity's life.
 */
public final class LifecycleHandlers {
    /**
     * Hands each message to onHandleMessage with the host activity held weakly. After release()
     * the host is gone and the messages already queued are dropped; later ones still arrive, with
     * no host. A handler made resume-attached keeps the messages that come while the host isn't
     * resumed and delivers them when it resumes.
     */
    public abstract static class LifecycleHandler extends Handler implements DefaultLifecycleObserver {
        private WeakReference<FragmentActivity> hostRef;
        private final boolean resumeAttached;
        private final List<Message> held = new ArrayList<>();

        public LifecycleHandler(final FragmentActivity hostAct, final boolean resumeAttached) {
            super(Looper.getMainLooper());
            this.hostRef = new WeakReference<>(hostAct);
            this.resumeAttached = resumeAttached;
            if (resumeAttached) {
                hostAct.getLifecycle().addObserver(this);
            }
        }

        public abstract void onHandleMessage(Message msg);

        public final FragmentActivity getHostActivity() {
            return hostRef.get();
        }

        @Override
        public final void handleMessage(@NonNull final Message msg) {
            final FragmentActivity host = hostRef.get();
            if (resumeAttached && host != null && !host.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                final Message copy = Message.obtain();
                copy.copyFrom(msg);
                held.add(copy);
                return;
            }
            onHandleMessage(msg);
        }

        @Override
        public final void onResume(@NonNull final LifecycleOwner owner) {
            final List<Message> messages = new ArrayList<>(held);
            held.clear();
            for (final Message msg : messages) {
                onHandleMessage(msg);
                msg.recycle();
            }
        }

        public final void release() {
            removeCallbacksAndMessages(null);
            held.clear();
            final FragmentActivity host = hostRef.get();
            if (resumeAttached && host != null) {
                host.getLifecycle().removeObserver(this);
            }
            hostRef = new WeakReference<>(null);
        }
    }
}
