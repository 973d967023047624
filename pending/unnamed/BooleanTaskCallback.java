package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class BooleanTaskCallback<TResult> implements OnCompleteListener {
    public final CancellableContinuation2<Boolean> continuation;

    public BooleanTaskCallback(CancellableContinuation cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override 
    public final void onComplete(Task task) {
        // Resumes with false whenever StorageUtils2.isContextActive rejects the context, whatever
        // the task's outcome; otherwise task.虌() picks true or false.
        Continuation3<Boolean> continuation3 = this.continuation;
        if (!StorageUtils2.isContextActive(continuation3.getContext())) {
            continuation3.resume(Boolean.FALSE);
        } else if (task.虌()) {
            continuation3.resume(Boolean.TRUE);
        } else {
            continuation3.resume(Boolean.FALSE);
        }
    }
}
