package unnamed;

import com.lorsaza.gphone.base.coroutines.blCoroutineExceptionHandler;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

/**
 * Holds only aliases of dispatcher objects. Despite their names, every *Color field is a
 * coroutine context: primaryColor is the main thread, where CallInMainThreadCoroutine runs.
 */
public final class ThemeDefaults {

    public static final AppDispatchers defaultTheme = AppDispatchers.instance;

    public static final CoroutineContext primaryColor = AppDispatchers.main;

    public static final CoroutineContext accentColor = AppDispatchers.io;

    public static final CoroutineContext surfaceColor = AppDispatchers.mainImmediate;

    public static final CoroutineContext backgroundColor = Dispatchers.getUnconfined();

    public static final CoroutineContext errorColor = new blCoroutineExceptionHandler();
}
