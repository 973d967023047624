/*
 * Forwards each platform back-invoked event to a ResultSupplier by calling its getResult(),
 * discarding the returned value.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class OnBackInvokedForwarder implements OnBackInvokedCallback {
    public final ResultSupplier mDispatcher;

    public OnBackInvokedForwarder(ResultSupplier d) {
        this.mDispatcher = d;
    }

    public final void onBackInvoked() {
        final ResultSupplier d = this.mDispatcher;
        d.getResult();
    }
}
