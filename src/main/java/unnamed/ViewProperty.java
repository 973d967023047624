package unnamed;

import android.view.View;

import kotlin.reflect.KProperty;

/**
 * A ViewDelegate bound to a view id. Each read looks the view up in the owner's current views,
 * so a fragment whose view is created again gets the new view; a missing view is an error.
 */
public final class ViewProperty<V extends View> implements ViewDelegate<V> {
    public final ViewRef ref;

    public ViewProperty(ViewRef ref) {
        this.ref = ref;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final V getValue(Object owner, KProperty<?> property) {
        View view = ref.find(owner);
        if (null == view) {
            throw new IllegalStateException("View " + ref.id + " for " + property + " not found in " + owner);
        }
        return (V) view;
    }
}
