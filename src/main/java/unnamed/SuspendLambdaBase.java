/*
 * Fixes arity at 2 for every subclass and reports it as the priority. toString renders the lambda
 * form while there is no completion continuation, and otherwise falls back to the superclass text.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Reflection;

public abstract class SuspendLambdaBase extends RestrictedCoroutine
    implements Prioritized<Object>
{
    public SuspendLambdaBase(Continuation continuation)
    {
        super(continuation);
        arity = 2;
    }

    @Override
    public final int getPriority()
    {
        return arity;
    }

    @Override
    public final String toString()
    {
        if(getCompletion() == null) {
            return Reflection.renderLambdaToString(this);
        } else {
            return super.toString();
        }
    }

    public final int arity;
}
