/*
 * Runs queued tasks one at a time and counts references in a single long: foreground ones in the
 * high 32 bits and others in the low bits.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class BaseTaskRunner extends CoroutineDispatcher { //NOPMD
	public static final int INITIAL_STATE = 0;

	public ItemList<Task3<?>> taskQueue;
	public boolean shutdownRequested;
	public long refCount;

	public void shutdown() {
	}

	public long nextRunDelay() {
		return runNext() ? 0 : Long.MAX_VALUE;
	}

	public final void enqueue(Task3<?> runnable) {
		ItemList<Task3<?>> taskQ = taskQueue;
		if (taskQ == null) {
			taskQueue = taskQ = new ItemList<>();
		}
		taskQ.addLast(runnable);
	}

	public final void addRef(boolean isForeground) {
		// One foreground and two other refs give 4294967296 + 2, so isForeground is true until the
		// foreground one is removed.
		refCount += (isForeground ? 4294967296L : 1);
		if (!isForeground) {
			shutdownRequested = true;
		}
	}

	public final boolean isForeground() {
		return (refCount >= 4294967296L);
	}

	public final boolean runNext() {
		ItemList<Task3<?>> taskQ;
		taskQ = taskQueue;
		if (taskQ == null) {
			return false;
		} else {
			final Task3<?> next = taskQ.isEmpty() ? null : taskQ.removeFirst();
			if (next == null) {
				return false;
			}
			next.run();
			return true;
		}
	}

	public final void removeRef(boolean isForeground) {
		refCount -= (isForeground ? 4294967296L : 1);
		if (refCount > 0) {
			return;
		}

		// Shutdown happens only once the count reaches zero or less and a non-foreground ref has
		// been added at some point.
		if (shutdownRequested) {
			shutdown();
		}
	}
}
