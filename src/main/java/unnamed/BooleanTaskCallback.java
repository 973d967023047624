/*
 * Bridges a Play services Task to a suspended coroutine that waits for a Boolean. Registered as
 * the task's completion listener, onComplete resumes the stored continuation with the outcome. A
 * canceled task and a failed task both read as not successful, and the task's exception is not
 * passed on.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;

public final class BooleanTaskCallback<TResult> implements OnCompleteListener {
    public final CancellableContinuation<Boolean> continuation;

    public BooleanTaskCallback(CancellableContinuation cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override 
    public final void onComplete(Task task) {
        // Resumes with false whenever StorageUtils2.isContextActive rejects the context, whatever
        // the task's outcome; otherwise task.isSuccessful() picks true or false.
        Continuation<Boolean> continuation3 = this.continuation;
        if (!StorageUtils2.isContextActive(continuation3.getContext())) {
            continuation3.resumeWith(Boolean.FALSE);
        } else if (task.isSuccessful()) {
            continuation3.resumeWith(Boolean.TRUE);
        } else {
            continuation3.resumeWith(Boolean.FALSE);
        }
    }
}
