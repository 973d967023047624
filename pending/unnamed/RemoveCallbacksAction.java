/*
 * Action that, when performed, removes pending posts of one runnable from the Handler held in a
 * HandlerHolder, so that posted task no longer runs.
 */
package unnamed;

public final class RemoveCallbacksAction implements Action {
    public final HandlerHolder holder;
    public final Runnable runnable;

    public RemoveCallbacksAction(HandlerHolder handlerHolder, Runnable runnable) {
        this.holder = handlerHolder;
        this.runnable = runnable;
    }

    @Override // unnamed.Action
    public final void perform() {
        // Reads the handler from the holder at perform time, not at construction.
        this.holder.handler.removeCallbacks(this.runnable);
    }
}
