package unnamed;

import android.content.Context;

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

}
