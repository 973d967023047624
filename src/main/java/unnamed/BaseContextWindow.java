package unnamed;

import android.content.Context;

/**
 * Base of the ad loaders (a list's placeholder ad, the native banner). No ad SDK runs here: a
 * loader starts no request and hands no ad to its view.
 */
public abstract class BaseContextWindow extends AsyncTaskBase {
	public BaseContextWindow(Context context, boolean bShutdownInstantly, int bContinueAfterConfirm, Dispatcher dispatcher) {
		super(dispatcher, bContinueAfterConfirm);
		// Throws NullPointerException at once when context is null.
		context.getClass();

		if (context.getApplicationContext()==null) {
			BaseApplication.getInstance();
		} else {
			context.getApplicationContext();
		}
	}

	public final void throwUnsupported()
	{
		((Object) null).getClass();
		MainHandler mode = MainHandler.handler;
		throw null;
	}

	@Override
	public RemoteService getRemoteService() {
		return null;
	}

	@Override
	public void attachContext(Context context) {
	}

	@Override
	public void detachContext(Context context) {
	}

	@Override
	public void onCancelled() {
	}

	@Override
	public Object doInBackground(Object... params) {
		return null;
	}

	@Override
	public void onUncaughtException(Thread thread, Throwable throwable) {
	}

	@Override
	public void onPostExecute(Object result) {
	}

	@Override
	public void release() {
	}

	@Override
	public void onError(Throwable err) {
	}
}
