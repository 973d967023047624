package unnamed;

import android.content.Context;

import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine block that enqueues the size-calc work now, for the given packages or, with none,
 * for every app: it runs scheduleNowJob.
 */
public final class ScheduleNowJob implements Function2<Object, Object, Object> {
    public final Context context;
    public final Set<String> packages;

    public ScheduleNowJob(Context context, Set<String> packages, Continuation<?> completion) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ScheduleNowJobKt.scheduleNowJob(context, packages, (Continuation) continuation);
    }
}
