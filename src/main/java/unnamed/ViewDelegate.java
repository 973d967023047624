package unnamed;

import android.view.View;

import kotlin.reflect.KProperty;

/**
 * A property that stands for one view of its owner, read with the owner and the property's
 * descriptor in the manner of a Kotlin delegate.
 */
public interface ViewDelegate<V extends View> {
    V getValue(Object owner, KProperty<?> property);
}
