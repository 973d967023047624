/*
 * Packages one delivery of a RolloutsState to a RolloutsStateSubscriber as a Runnable, so an
 * executor can run the callback later on its own thread.
 */
package unnamed;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class RolloutsStateRunnable implements Runnable {
    public final int kind;
    public final RolloutsStateSubscriber subscriber;
    public final RolloutsState state;

    public RolloutsStateRunnable(RolloutsStateSubscriber rolloutsStateSubscriber, RolloutsState rolloutsState, int i) {
        this.kind = i;
        this.subscriber = rolloutsStateSubscriber;
        this.state = rolloutsState;
    }

    @Override
    public final void run() {
        // Every value of kind, zero or not, ends in the same single onRolloutsStateChanged call
        // with the stored state.
        switch (this.kind) {
            case 0:
                this.subscriber.onRolloutsStateChanged(this.state);
                return;
            default:
                this.subscriber.onRolloutsStateChanged(this.state);
                return;
        }
    }
}
