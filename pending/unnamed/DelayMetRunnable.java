/*
 * Runnable that stores a DelayMetCommandHandler and an int action code and, when run, passes that
 * handler to one of two static DelayMetCommandHandler methods picked by the code. The constructor
 * accepts any int, and no value is rejected or made to throw, because the switch has a default
 * branch.
 */
package unnamed;

import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;

public final class DelayMetRunnable implements Runnable {

    public final int action;

    public final DelayMetCommandHandler handler;

    public DelayMetRunnable(DelayMetCommandHandler delayMetCommandHandler, int i) {
        this.action = i;
        this.handler = delayMetCommandHandler;
    }

    // Actions 1 and 3 use one handler callback, every other action uses the other one.
    @Override // java.lang.Runnable
    public final void run() {
        DelayMetCommandHandler delayMetCommandHandler = this.handler;
        // For instance, action 2 and action 9 both reach 纊, while action 3 reaches 襺.
        switch (this.action) {
            case 0:
                DelayMetCommandHandler.纊(delayMetCommandHandler);
                return;
            case 1:
                DelayMetCommandHandler.襺(delayMetCommandHandler);
                return;
            case 2:
                DelayMetCommandHandler.纊(delayMetCommandHandler);
                return;
            case 3:
                DelayMetCommandHandler.襺(delayMetCommandHandler);
                return;
            default:
                DelayMetCommandHandler.纊(delayMetCommandHandler);
                return;
        }
    }
}
