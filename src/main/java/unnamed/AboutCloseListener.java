/*
 * Click listener for the about window: it passes the window and its appPackageName to
 * PrefWnd.ignorePackage, then finishes the window with result code 2 for its caller.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.app2sd.wnd.AboutWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

public final class AboutCloseListener implements View.OnClickListener {
    public final AboutWnd aboutWnd;

    public AboutCloseListener(AboutWnd wnd) {
        this.aboutWnd = wnd;
    }

    @Override
    public final void onClick(View v) {
        AboutWnd activity = this.aboutWnd;
        PrefWnd.ignorePackage(activity, activity.appPackageName);
        this.aboutWnd.setResult(2);
        this.aboutWnd.finish();
    }
}
