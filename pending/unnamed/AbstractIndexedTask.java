package unnamed;

/**
 * The index given at construction also serves as the priority.
 */
public abstract class AbstractIndexedTask extends auc implements Prioritized<Object> {
    public final int mIndex;

    public AbstractIndexedTask(int index, Continuation3<Object> completion) {
        super(completion);
        mIndex = index;
    }

    @Override
    public final String toString() {
        // without a completion the task is rendered as a lambda
        if (躩 == null)
            return LambdaRenderer.render(this);

        return super.toString();
    }

    @Override
    public final int getPriority() {
        return mIndex;
    }
}
