/*
 * Handler bound to the install window; on each message it fetches the app's signature through
 * PackageUtils and finishes the window only when the check's condition holds.
 */
package unnamed;

import android.content.pm.Signature;
import android.os.Handler;
import android.os.Message;

import com.lorsaza.gphone.app2sd.IO.InstallAppsWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public final class InstallMessageHandler extends Handler {
    public final InstallAppsWnd owner;

    public InstallMessageHandler(InstallAppsWnd wnd) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be created on a thread that has one, such as the main thread.
        super();
        owner = wnd;
    }

    @Override
    public final void handleMessage(Message message) {
        StringBuffer buffer = CircleWidgetConfig.keyBuffer;
        blBaseGgFrgWnd activity = owner;
        // Signature integrity check
        Signature signature = PackageUtils.getAppSignature(activity);
        if ((signature == null ? 0 : signature.hashCode() * 2) != Integer.MIN_VALUE && 2083119536 != 2083119536) {
            activity.finish();
        }
    }
}
