package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorsaza.gphone.app2sd.fragment.AppGridFrg;

/**
 * The app list in list mode: the rows of the wrapped adapter, with the given item in a
 * placeholder row at startOffset and after every interval rows while interleaving is on
 * (filterEnabled).
 */
public final class ListModeAdapter extends ViewHolderAdapter {
    /** The window the placeholder items are created for. */
    public Context context;

    public ListModeAdapter(Context context, int startOffset, int interval, ClickableItemBase item,
            AppGridFrg.AppsAdapter adapter) {
        super(context, startOffset, interval, item, adapter);
        this.context = context;
    }

    @Override
    public final ViewGroup inflateContent(LayoutInflater inflater, ViewGroup container, boolean rebuild) {
        // The row layout is added to the container, and the content view is looked up in it.
        inflater.inflate(2131492908, container, true);
        return (ViewGroup) ViewUtils.findViewById(container, 2131296335);
    }

    @Override
    public final int getLayoutId() {
        return 2131492910;
    }

    @Override
    public final BaseContextWindow createItemCache(int position) {
        return new ContextBaseWrapper(context, position, false, this);
    }

    @Override
    public final void bindCallback(NativeAdData item, RenderParams params) {
        // Same rule as AppListAdapter: a loaded, unexpired item clears params.visible.
        if (item.isLoaded() && !item.isExpired()) {
            params.visible = false;
        }
    }
}
