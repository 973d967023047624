package unnamed;

import androidx.fragment.app.FragmentActivity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine block that opens the size history of one app from the app's storage window: it
 * runs AppSizeHistoryOpenJob for the package.
 */
public final class SizeHistoryLaunchTask implements Function2<Object, Object, Object> {
    public final String packageName;
    public final FragmentActivity activity;
    public final String label;

    public SizeHistoryLaunchTask(String packageName, FragmentActivity activity, String label, Continuation<?> completion) {
        this.packageName = packageName;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return AppSizeHistoryOpenJobKt.AppSizeHistoryOpenJob(activity, packageName, label, (Continuation) continuation);
    }
}
