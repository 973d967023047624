package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * The scope for work that runs apart from any window: off the main thread, and one failed job
 * doesn't cancel the others.
 */
public final class BackgroundScope implements CoroutineScope {
    public static final BackgroundScope INSTANCE = new BackgroundScope();
    public static final CoroutineContext context = Dispatchers.getIO();
    private static final CoroutineContext scopeContext = SupervisorKt.SupervisorJob(null).plus(context);

    @Override
    public CoroutineContext getCoroutineContext() {
        return scopeContext;
    }
}
