package unnamed;

/**
 * Base for two-argument suspend lambdas. arity is fixed at 2 and is returned as the priority.
 */
public abstract class SuspendLambdaBase extends RestrictedCoroutine
    implements Prioritized<Object>
{
    public SuspendLambdaBase(Continuation3 continuation)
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
        // Without a completion, a rendered lambda description is returned instead of the default
        // text.
        if(completion == null) {
            return LambdaRenderer.render(this);
        } else {
            return super.toString();
        }
    }

    public final int arity;
}
