/*
 * Detaches a job node from the parent Command it is registered with, using lock-free
 * compare-and-set loops on shared atomic fields. perform reads the parent's current state through
 * getNext. When that state is this node alone, it swaps it for the value from
 * CoroutineUtilsKt.getTrueDecision. When the state is a SelectableItem with a selected item, it
 * instead marks this node's successor as removed and splices it out. In every other case it
 * returns without change, and each CAS loop retries only while the field still holds the value it
 * read.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class JobBase extends ThrowableHandler implements Action, SelectableItem {
    /**
     * Command this node is registered with; perform copies it into a local once and never
     * reassigns it.
     */
    public Command parent;

    @Override
    public final void perform() {
        Command parent = this.parent;
        // Runs again only when the parent's state changed between the read and the compare-and-set
        // below.
        while (true) {
            Object parentNext = parent.getNext();
            if (!(parentNext instanceof JobBase)) {
                if (parentNext instanceof SelectableItem &&
                 ((SelectableItem) parentNext).getSelectedItem() != null) {
                    // unlink this node from the list it belongs to
                    while (true) {
                        // The decision is a ChildLink (the successor is already marked removed),
                        // this node itself (no successor), or the successor JobNode to remove.
                        Object decision = this.peekDecision();
                        if (decision instanceof ChildLink) {
                            JobNode removedNode = ((ChildLink) decision).node;
                            return;
                        }
                        if (decision == this) {
                            return;
                        }
                        JobNode nextNode = (JobNode) decision;
                        AtomicReferenceFieldUpdater removedRefUpdater = JobNode.removedRefUpdater;
                        // The successor's removal marker is created once and then reused, so
                        // repeated attempts install the same ChildLink.
                        ChildLink newChildLink = (ChildLink) removedRefUpdater.get(nextNode);
                        if (newChildLink == null) {
                            newChildLink = new ChildLink(nextNode);
                            removedRefUpdater.set(nextNode, newChildLink);
                        }
                        AtomicReferenceFieldUpdater nextUpdater;
                        do {
                            nextUpdater = JobNode.nextUpdater;
                            // Replacing this node's next pointer with the marker unlinks the
                            // successor; only the thread that wins the swap disposes it.
                            if (nextUpdater.compareAndSet(this, decision, newChildLink)) {
                                nextNode.dispose();
                                return;
                            }
                        } while (nextUpdater.get(this) == decision);
                    }
                }
                return;
            }
            // The parent's state is some other job node, so there is nothing to replace here.
            if (parentNext != this) {
                break;
            }
            // this node is the parent's only state: replace it with the empty state
            Object emptyState = CoroutineUtilsKt.getTrueDecision();
            AtomicReferenceFieldUpdater stateUpdater;
            do {
                stateUpdater = Command.quadUpdater;
                // Succeeds only if the parent still holds this node; otherwise the loop condition
                // decides whether to retry or to re-read the state.
                if (stateUpdater.compareAndSet(parent, parentNext, emptyState)) {
                    return;
                }
            } while (stateUpdater.get(parent) == parentNext);
        }
    }

    @Override
    public final ImmediateResult getSelectedItem() {
        // A job node carries no selected item, and isSelected below always reports true.
        return null;
    }

    @Override
    public final boolean isSelected() {
        return true;
    }

    @Override
    public final String toString() {
        // Yields the simple class name and identity hash, then the parent's identity hash in
        // brackets; null is passed when no parent is set.
        return getClass().getSimpleName() + '@' + CoroutineUtils2.identityHexString
         (this) + "[job@" + CoroutineUtils2.identityHexString(parent == null ? (Command) null : this.parent) + ']';
    }
}
