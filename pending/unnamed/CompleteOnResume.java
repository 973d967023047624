/*
 * When invoked, stores the state's owner into the mutex through the shared updater, then unlocks
 * the mutex with that same owner and returns Unit.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class CompleteOnResume extends AbstractLambda implements ValuePredicate {
	public final Mutex this$0;
	public final Mutex.State $owner;

	public CompleteOnResume(Mutex mutex, Mutex.State owner) {
		super(1);
		this.this$0 = mutex;
		this.$owner = owner;
	}

	@Override
	public final Object suspend(Object obj) {
		AtomicReferenceFieldUpdater ownerUpdater = Mutex.ownerUpdater;
		Object obj2 = this.$owner.owner;
		ownerUpdater.set(this.this$0, obj2);
		this.this$0.unlock(this.$owner.owner);
		return Unit.INSTANCE;
	}
}
