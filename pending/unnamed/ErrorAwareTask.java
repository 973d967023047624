/*
 * Coroutine owner whose retry check cancels the task with the given throwable and returns what
 * that cancellation reports.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ErrorAwareTask<T> extends CoroutineOwner<T>
{
	public ErrorAwareTask(Continuation frame, iww context)
	{
		super(frame, context);
	}


	@Override
	public final boolean shouldRetry(Throwable throwable2)
	{
		return cancelWithCause(throwable2);
	}
}
