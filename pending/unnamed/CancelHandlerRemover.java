package unnamed;

public final class CancelHandlerRemover extends FunctionBase implements UnaryFunction {
    public final ViewOwner owner;
    public final Runnable task;

    public CancelHandlerRemover(ViewOwner viewOwner, ResumeTask runnable) {
        super(1);
        this.owner = viewOwner;
        this.task = runnable;
    }

    @Override
    public final Object invoke(Object cause) {
        // The cause is ignored. This only removes the pending task from owner.target.
        this.owner.target.removeCallbacks(this.task);
        return VoidResult.INSTANCE;
    }
}
