package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Inflates an activity's content in a coroutine of the activity's lifecycle scope, so the work
 * ends with the activity. The coroutine is dispatched (Dispatchers.Main, not the scope's
 * immediate one): it runs after onCreate, so a result that a recreated activity gets before its
 * resume comes while the content is not ready.
 */
public final class ContentInflater {
    public final LaunchFlowActivity activity;
    public final CoroutineScope scope;

    public ContentInflater(final LaunchFlowActivity activity) {
        this.activity = activity;
        this.scope = CoroutineScopeKt.plus(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getMain());
    }

    public final View inflate(final int layoutResId, final ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(layoutResId, parent, false);
    }
}
