/*
 * Callback over throwables; subclasses receive each error through handleError.
 */
package unnamed;

import kotlin.Unit;

public abstract class ErrorHandler2 implements ValuePredicate<Throwable, Unit>
{
    public abstract void handleError(Throwable throwable);
}
