package unnamed;

import android.view.View;
import android.view.ViewGroup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Inflates a layout with the content inflater, then hands the view to the ready task.
 */
public final class InflateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContentInflater inflater;
    public final int layoutResId;
    public final ViewGroup parent;
    public final Function2<Object, Object, Object> readyTask;
    public int label;

    public InflateTask(final ContentInflater inflater, final int layoutResId, final ViewGroup parent,
            final Function2<Object, Object, Object> readyTask, final Continuation<? super InflateTask> completion) {
        super(2, (Continuation<Object>) completion);
        this.inflater = inflater;
        this.layoutResId = layoutResId;
        this.parent = parent;
        this.readyTask = readyTask;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        return (Continuation) new InflateTask(inflater, layoutResId, parent, readyTask, (Continuation<? super InflateTask>) completion);
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        return ((InflateTask) (Continuation) create(scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                final View view = inflater.inflate(layoutResId, parent);
                label = 1;
                if (readyTask.invoke(view, this) == suspended) {
                    return suspended;
                }
                break;
            }
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
