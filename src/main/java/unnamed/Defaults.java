package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Holds the DEFAULT constant of each of the three dispatcher types: Default, Unconfined and IO
 * (ExecutorDispatcher hands a rejected task on to IO, as kotlinx.coroutines does).
 */
public final class Defaults {
    public static final CoroutineDispatcher primaryDefault;
    public static final CoroutineDispatcher secondaryDefault;
    public static final CoroutineDispatcher tertiaryDefault;

    static {
        primaryDefault = Dispatchers.getDefault();
        secondaryDefault = Dispatchers.getUnconfined();
        tertiaryDefault = Dispatchers.getIO();
    }
}
