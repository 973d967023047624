/*
 * Gives the parent Job and takes a child's cancellation cause.
 */
package unnamed;

import kotlinx.coroutines.Job;

public interface ParentJob extends Action {
	Job getParent();

	boolean childCancelled(Throwable th);
}
