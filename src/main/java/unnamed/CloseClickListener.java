/*
 * Click listener that calls finish() on the AboutWnd it was built with, so a click closes that
 * screen.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.app2sd.wnd.AboutWnd;

public final class CloseClickListener implements View.OnClickListener {
    public final AboutWnd aboutWnd;

    public CloseClickListener(AboutWnd aboutWnd) {
        this.aboutWnd = aboutWnd;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.aboutWnd.finish();
    }
}
