package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Message;
import android.text.format.DateFormat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ExceptionsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.Dispatchers;

/**
 * kotlinx.coroutines internals (DispatchedTask.resume, yield) that the minified build merged into
 * CommonUtils; they read the runtime's internal classes and stay out of the build (README).
 */
public final class CoroutineInternals {
    /**
     * The task's state becomes a Failure outcome when it holds an exception, otherwise the success
     * value. Undispatched mode swaps in the continuation's thread context for the resume.
     */
    public static final void resumeTask(DispatchableTask task, Continuation delegate, boolean undispatched) {
        Object state = task.takeState();
        Throwable e = task.getExceptionalResult(state);
        Object result;
        if (e != null) {
            result = ResultKt.createFailure(e);
        } else {
            result = task.getSuccessfulResult(state);
        }
        if (undispatched) {
            // Undispatched mode requires the delegate to be a DispatchingContinuation; the cast
            // fails otherwise.
            DispatchingContinuation dispatching = (DispatchingContinuation) delegate;
            Continuation continuation = dispatching.continuation;
            CoroutineContext context = continuation.getContext();
            Object oldValue = ThreadContextUtil.updateThreadContext(context, dispatching.threadContextState);
            UndispatchedCompletion completion;
            if (oldValue != ThreadContextUtil.NO_ELEMENTS) {
                completion = CompletionUtil.updateUndispatchedCompletion(continuation, context, oldValue);
            } else {
                completion = null;
            }
            try {
                dispatching.continuation.resumeWith(result);
            } finally {
                // The finally block restores the context even when resumeWith throws, unless the
                // completion keeps it.
                if (completion == null || completion.clearThreadContext()) {
                    ThreadContextUtil.restoreThreadContext(context, oldValue);
                }
            }
        } else {
            delegate.resumeWith(result);
        }
    }

    /**
     * Ensures the context first, then re-dispatches this continuation so other work can run. It
     * returns Unit without suspending when nothing was queued.
     */
    public static final Object yieldNow(Continuation continuation) {
        CoroutineContext context = continuation.getContext();
        StorageUtils2.ensureActive(context);
        Continuation intercepted = IntrinsicsKt.intercepted(continuation);
        DispatchingContinuation dispatching;
        if (intercepted instanceof DispatchingContinuation) {
            dispatching = (DispatchingContinuation) intercepted;
        } else {
            dispatching = null;
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Object result;
        if (dispatching == null) {
            result = Unit.INSTANCE;
        } else {
            TaskDispatcher dispatcher = dispatching.dispatcher;
            if (dispatcher.isDispatchNeeded()) {
                // The dispatcher will resume this continuation with Unit in mode 1.
                dispatching.pendingState = Unit.INSTANCE;
                dispatching.resumeMode = 1;
                dispatcher.dispatch(context, dispatching);
                result = suspended;
            } else {
                // A dispatcher that doesn't queue the task sets unconfined on the marker, and the
                // task is then left to the unconfined loop.
                YieldMarker marker = new YieldMarker();
                CoroutineContext yieldContext = context.plus(marker);
                Unit unit = Unit.INSTANCE;
                dispatching.pendingState = unit;
                dispatching.resumeMode = 1;
                dispatcher.dispatch(yieldContext, dispatching);
                if (marker.unconfined) {
                    TaskLoop loop = LoopHolder.current();
                    TaskQueue queue = loop.unconfinedQueue;
                    // With an empty unconfined queue nothing else is waiting, so there is no need
                    // to suspend.
                    if (queue != null && !queue.isEmpty()) {
                        if (loop.isUnconfinedLoopActive()) {
                            dispatching.pendingState = unit;
                            dispatching.resumeMode = 1;
                            loop.dispatchUnconfined(dispatching);
                            result = suspended;
                        } else {
                            // Run the task here and drain the unconfined queue.
                            loop.incrementUseCount(true);
                            try {
                                dispatching.run();
                                while (loop.processUnconfinedEvent()) {
                                }
                            } catch (Throwable e) {
                                try {
                                    dispatching.handleFatalException(e, null);
                                } catch (Throwable e1) {
                                    // The use count is dropped before rethrowing, so the loop
                                    // doesn't stay marked in use.
                                    loop.decrementUseCount(true);
                                    throw e1;
                                }
                            }
                            loop.decrementUseCount(true);
                            result = suspended;
                        }
                    } else {
                        result = Unit.INSTANCE;
                    }
                } else {
                    // The dispatcher accepted the task, so this caller suspends.
                    result = suspended;
                }
            }
        }
        if (result == suspended) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
