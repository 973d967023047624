/*
 * Settles on one result per instance. The first perform call whose compareAndSet wins stores its
 * computed value, and every call returns that stored value and passes it to complete.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class CachedResult<T> extends ConcurrentBase {
	@Override
	@SuppressWarnings("unchecked")
	public final Object perform(Object argument) {
		Object result;
		AtomicReferenceFieldUpdater updater = UPDATER;
		Object value = updater.get(this);
		if (CommonUtils.NO_DECISION == value) {
			// compute runs only while nothing is stored yet, so concurrent callers may each
			// compute. For example, if two threads both compute, the first compareAndSet wins and
			// the second discards its own result and returns the winner's.
			result = compute(argument);
			value = updater.get(this);
			if (CommonUtils.NO_DECISION == value) {
				do {
					if (updater.compareAndSet(this, CommonUtils.NO_DECISION, result)) {
						complete((T)argument, result);
						return result;
					}
				} while (CommonUtils.NO_DECISION == updater.get(this));
				value = updater.get(this);
			}
		}
		result = value;
		complete((T)argument, result);
		return result;
	}

	@NotNull
	abstract public LottieFileCache compute(Object argument);
	abstract public void complete(@NotNull T argument, Object result);

	public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(CachedResult.class, Object.class, "_consensus$volatile");
	private volatile Object _consensus$volatile = CommonUtils.NO_DECISION;
}
