/*
 * Declares a conversion that takes a Kotlin Continuation and a callback that receives a result.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ResultHandler2 {
	Object convert(Continuation k);

	void handle(Object result);
}
