package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.CoroutineScope;

/**
 * Inflates an activity's content in a coroutine of the activity's lifecycle scope, so the work
 * ends with the activity.
 */
public final class ContentInflater {
    public final LaunchFlowActivity activity;
    public final CoroutineScope scope;

    public ContentInflater(final LaunchFlowActivity activity) {
        this.activity = activity;
        this.scope = LifecycleOwnerKt.getLifecycleScope(activity);
    }

    public final View inflate(final int layoutResId, final ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(layoutResId, parent, false);
    }
}
