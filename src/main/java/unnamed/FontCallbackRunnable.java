/*
 * Runnable that, when run, reports a failed font retrieval by passing the stored reason code to
 * the callback.
 */
package unnamed;

import androidx.core.content.res.ResourcesCompat;

public final class FontCallbackRunnable implements Runnable {
	public final ResourcesCompat.FontCallback callback;
	public final int reason;

	public FontCallbackRunnable(ResourcesCompat.FontCallback fontCallback, int i) {
		this.callback = fontCallback;
		this.reason = i;
	}

	@Override
	public final void run() {
		this.callback.onFontRetrievalFailed(this.reason);
	}
}
