/*
 * Central holder of coroutine contexts. The object itself is a CoroutineScope running on the main
 * thread's immediate dispatcher under one shared SupervisorJob. The static fields expose the
 * standard Dispatchers and two lazily built contexts whose suppliers join that same job.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class AppDispatchers implements CoroutineScope {
    public static final AppDispatchers instance = new AppDispatchers();
    /**
     * Being a SupervisorJob, one failed child does not cancel its siblings, while cancelling this
     * job cancels every coroutine launched in this scope.
     */
    public static final CompletableJob dispatcher = SupervisorKt.SupervisorJob(null);
    /**
     * Must stay declared after dispatcher: static fields initialize in textual order, so moving
     * this line up would combine the dispatcher with a null job.
     */
    public static final CoroutineContext context = Dispatchers.getMain().getImmediate().plus(AppDispatchers.dispatcher);
    public static final CoroutineContext io = Dispatchers.getIO();
    public static final CoroutineContext Default = Dispatchers.getDefault();
    public static final CoroutineContext main = Dispatchers.getMain();
    public static final CoroutineContext mainImmediate = Dispatchers.getMain().getImmediate();
    /** Off the main thread, for work that waits on binders, disk or decoding. */
    public static final CoroutineContext background = Dispatchers.getIO();
    public static final Lazy ioWrapper;
    public static final Lazy defaultWrapper;

    static {
        UnconfinedContext unconfined = UnconfinedContext.instance;
        // ioWrapper is built over UnconfinedContext, whose getResult combines
        // Dispatchers.getDefault() with the shared job, while defaultWrapper is built over
        // DefaultContext, which uses Dispatchers.getUnconfined().
        ioWrapper = LazyKt.lazy(unconfined);
        DefaultContext defaultContext = DefaultContext.instance;
        defaultWrapper = LazyKt.lazy(defaultContext);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return context;
    }
}
