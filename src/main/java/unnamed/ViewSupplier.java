/*
 * Looks the view up lazily: each getResult call asks the window's requireView for the stored id,
 * so the lookup happens at call time, not at construction.
 */
package unnamed;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public final class ViewSupplier extends AbstractLambda implements ResultSupplier {
    public final blBaseGgFrgWnd wnd;
    public final int viewId;

    public ViewSupplier(blBaseGgFrgWnd frgWnd, int startupView) {
        super(0);
        this.wnd = frgWnd;
        this.viewId = startupView;
    }

    @Override
    public final Object getResult() {
        return this.wnd.requireView(this.viewId);
    }
}
