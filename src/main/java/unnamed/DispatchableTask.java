package unnamed;

/**
 * A resumable task whose state is either a success value or a HandledFailure holding the
 * exception (CommonUtils.resumeTask reads it).
 */
public abstract class DispatchableTask {
    public abstract Object takeState();

    public Throwable getExceptionalResult(Object state) {
        return state instanceof HandledFailure ? ((HandledFailure) state).cause : null;
    }

    public Object getSuccessfulResult(Object state) {
        return state;
    }
}
