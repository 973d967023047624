/*
 * Contract for a versioned, named factory that builds a MainCoroutineDispatcher from a list of
 * other Instantiable instances; creation may fail with reflection exceptions.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import kotlinx.coroutines.MainCoroutineDispatcher;

public interface Instantiable {

    int getVersion();

    MainCoroutineDispatcher create(List<? extends Instantiable> parent) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

    String getName();
}
