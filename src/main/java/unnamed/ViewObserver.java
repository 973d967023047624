package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * An observer of a lifecycle owner that is tied to a value of type T.
 */
public interface ViewObserver<T> extends DefaultLifecycleObserver {
}
