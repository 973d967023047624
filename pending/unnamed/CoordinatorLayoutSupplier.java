/*
 * Computes a result from one captured layout on demand: each getResult call passes the layout to
 * LayoutHelper.computeResult and returns its value without caching.
 */
package unnamed;

import com.lorsaza.gphone.base.widget.blCoordinatorLayout;

public final class CoordinatorLayoutSupplier extends AbstractLambda implements ResultSupplier {
    public final blCoordinatorLayout layout;

    public CoordinatorLayoutSupplier(blCoordinatorLayout blcoordinatorlayout) {
        super(0);
        this.layout = blcoordinatorlayout;
    }

    @Override // unnamed.ResultSupplier
    public final Object getResult() {
        return LayoutHelper.computeResult(this.layout);
    }
}
