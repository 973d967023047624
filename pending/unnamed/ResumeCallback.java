/*
 * Runs one of four completion actions, chosen by kind, when it is invoked with a completion cause.
 * The actions are disposing a handle, calling a function with the cause, resuming a cancellable
 * continuation with the job's outcome, or resuming a plain continuation with Unit.
 */
package unnamed;

public final class ResumeCallback extends JobNode {
	public final int kind;
	public final Object target;

	public ResumeCallback(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Object-typed entry point: every kind casts the cause to Throwable, delegates to the typed
	 * overload and returns Unit.
	 */
	@Override
	public final Object invoke(Object cause) {
		switch (kind) {
			case 0: {
				invoke((Throwable) cause);
				return Unit.INSTANCE;
			}
			case 1: {
				invoke((Throwable) cause);
				return Unit.INSTANCE;
			}
			case 2: {
				invoke((Throwable) cause);
				return Unit.INSTANCE;
			}
		}
		invoke((Throwable) cause);
		return Unit.INSTANCE;
	}

	@Override
	public final void invoke(final Throwable cause) {
		switch (kind) {
			case 0: {
				((DisposableHandle) target).dispose();
				break;
			}
			case 1: {
				((Function1) target).invoke(cause);
				break;
			}
			case 2: {
				// An exceptional state resumes the continuation with a failure that carries its
				// cause; any other state is unboxed and passed as the success value.
				final Object state = job.ء();
				if (state instanceof CompletedExceptionally) {
					((CancellableContinuationImpl) target).resumeWith(
						new Result.Failure(((CompletedExceptionally) state).cause));
				} else {
					final Object unbox = JobSupportKt.unboxState(state);
					((CancellableContinuationImpl) target).resumeWith(unbox);
				}
				break;
			}
			default: {
				((Continuation) target).resumeWith(Unit.INSTANCE);
				break;
			}
		}
	}
}
