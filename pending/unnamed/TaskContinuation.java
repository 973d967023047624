/*
 * Serves three Utils helpers from one Play services Task continuation class. kind, fixed at
 * construction, selects the helper. Each helper receives the completion source and the finished
 * task, and then returns the helper's result.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;

public final class TaskContinuation implements Continuation {

    public final int kind;

    public final TaskCompletionSource source;

    public TaskContinuation(int i, TaskCompletionSource taskCompletionSource) {
        this.kind = i;
        this.source = taskCompletionSource;
    }

    @Override
    public final Object then(Task task) {
        int i = this.kind;
        TaskCompletionSource taskCompletionSource = this.source;
        // Kinds 0 and 1 pick their own helper; any other value uses the third.
        switch (i) {
            case 0:
                return Utils.襺(taskCompletionSource, task);
            case 1:
                return Utils.黂(taskCompletionSource, task);
            default:
                return Utils.纊(taskCompletionSource, task);
        }
    }
}
