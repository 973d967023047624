/*
 * Base list adapter whose items build their own view. Each holder wraps a container, and on every
 * createView it empties the container and asks the item's adapter to fill it. Subclasses implement
 * the three-argument createView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorsaza.gphone.app2sd.fragment.AppGridFrg;

public abstract class ViewAdapter extends AppListBase {

    public static final class ViewHolder extends ContainerHolder implements ViewCreator {

        public final ViewGroup container;

        public ViewHolder(ViewGroup viewGroup) {
            this.container = viewGroup;
        }

        @Override
        public final ViewGroup createView(Object obj, LayoutInflater layoutInflater, RenderParams renderParams) {
            ViewGroup viewGroup = this.container;
            viewGroup.removeAllViews();
            // Compact and embedded rendering both pass true. The object must be a ViewAdapter, or
            // the cast throws.
            boolean z = renderParams.compact || renderParams.embedded;
            return ((ViewAdapter) obj).createView(layoutInflater, viewGroup, z);
        }
    }

    public abstract ViewGroup createView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z);

    @Override
    public final ViewCreator createViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(viewGroup);
    }

    @Override
    public final void onViewHolderBound(ViewCreator viewCreator) {
        if (viewCreator instanceof ContainerHolder) {
            ContainerHolder holder = (ContainerHolder) viewCreator;
        }
    }

    public ViewAdapter(Context context, int i, int i1, ClickableItemBase listConfig, AppGridFrg.AppsAdapter listener) {
        super(context, i, i1, listConfig, listener);
    }
}
