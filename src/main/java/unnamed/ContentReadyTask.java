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
 * Puts the inflated view into the activity's content, marks the content ready, then runs the
 * activity's own setup on the view.
 */
public final class ContentReadyTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FlowController controller;
    public final LaunchFlowActivity activity;
    public final Function2<Object, Object, Object> onReady;
    public Object view;
    public int label;

    public ContentReadyTask(final FlowController controller, final LaunchFlowActivity activity,
            final Function2<Object, Object, Object> onReady, final Continuation<? super ContentReadyTask> completion) {
        super(2, (Continuation<Object>) completion);
        this.controller = controller;
        this.activity = activity;
        this.onReady = onReady;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        final ContentReadyTask task = new ContentReadyTask(controller, activity, onReady, (Continuation<? super ContentReadyTask>) completion);
        task.view = value;
        return (Continuation<Unit>) (Continuation) task;
    }

    @Override
    public final Object invoke(final Object view, final Object continuation) {
        return ((ContentReadyTask) (Object) create(view, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return Unit.INSTANCE;
                }
                final ViewGroup content = activity.findViewById(android.R.id.content);
                content.addView((View) view);
                controller.contentReady = true;
                label = 1;
                if (onReady.invoke(view, this) == suspended) {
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
