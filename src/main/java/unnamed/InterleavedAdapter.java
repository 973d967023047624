/*
 * Wraps a BaseAdapter and splices placeholder rows into its list: one at startOffset, then one
 * after every interval wrapped rows. getAdIndex and toWrappedPosition map each outer position
 * either to a placeholder index or to a wrapped position, and every Adapter method routes its call
 * by them. Placeholder views are inflated from getLayoutId and carry a ViewCreator in a
 * ViewHolderTag. They are filled from NativeAdData stored per placeholder index, and render
 * parameters and item caches are kept in sparse arrays keyed the same way. While isPassthrough is
 * true, calls go straight to the wrapped adapter; clearAll marks the adapter released, which drops
 * its count to zero.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.collection.SparseArrayCompat;

import com.lorsaza.gphone.app2sd.fragment.AppGridFrg.AppsAdapter;

import java.util.ArrayList;

/**
 * Wraps an underlying list adapter and inserts placeholder items
 * at a fixed start offset and interval.
 */
public abstract class InterleavedAdapter extends BaseAdapter implements Filterable, Dispatcher {
    /**
     * Inflates placeholder layouts in getView and is passed on to ViewCreator.createView.
     */
    public final LayoutInflater inflater;
    public final BaseAdapter wrappedAdapter;
    /**
     * Outer position of the first placeholder, and the number of wrapped rows between
     * placeholders; interval is a divisor in getCount, so it must be nonzero.
     */
    public final int startOffset, interval;
    /**
     * Content for each placeholder index; a missing entry makes getView fall back to the header
     * source or to an empty view.
     */
    public final SparseArrayCompat<NativeAdData> callbacks;
    /**
     * RenderParams built once per placeholder index in bindView and reused on later binds.
     */
    public final SparseArrayCompat<RenderParams> renderStates;
    /**
     * Per-index cache objects from createItemCache; after releaseItem a key can map to null.
     */
    public final SparseArrayCompat<BaseContextWindow> itemCache;
    /**
     * When false, isPassthrough makes this adapter behave exactly like the wrapped adapter.
     */
    public boolean filterEnabled;
    /**
     * Set by clearAll; once it is true, getCount reports zero rows.
     */
    public boolean released;
    /**
     * Last SearchFilter handed out by getFilter; while it reports isActive, placeholders are
     * hidden.
     */
    public SearchFilter activeFilter;

    /**
     * Static, so each constructor call replaces it for every instance; it is bound into
     * placeholder rows that have no content of their own.
     */
    public static ClickableItemBase headerSource;

    public InterleavedAdapter(Context context, int startOffset, int interval,
     ClickableItemBase headerItem, AppsAdapter adapter) {
        inflater = LayoutInflater.from(context);
        filterEnabled = true;
        this.startOffset = startOffset;
        this.interval = interval;
        headerSource = headerItem;
        wrappedAdapter = adapter;
        callbacks = new SparseArrayCompat<>();
        renderStates = new SparseArrayCompat<>();
        itemCache = new SparseArrayCompat<>();
        // Registers DataSetNotifier on the wrapped adapter so its data changes reach this adapter.
        adapter.registerDataSetObserver(new DataSetNotifier(this));
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(final int adapterPosition) {
        // In passthrough mode outer and wrapped positions are the same, so no mapping is applied.
        if (isPassthrough()) {
            return wrappedAdapter.isEnabled(adapterPosition);
        }
        // Placeholder items cannot be selected.
        if (getAdIndex(adapterPosition) >= 0)
            return false;
        return wrappedAdapter.isEnabled(toWrappedPosition(adapterPosition));
    }

    @Override
    public final int getCount() {
        if (released) {
            return 0;
        }
        final int wrappedCount = wrappedAdapter.getCount();
        // With startOffset 2, interval 3 and 8 wrapped rows, (8 - 2) / 3 + 1 = 3 placeholders are
        // added at positions 2, 6 and 10, for 11 rows. None are added when the wrapped list is
        // empty or shorter than startOffset.
        return wrappedCount + (isPassthrough() || wrappedCount == 0 || wrappedCount < startOffset ? 0 :
         (wrappedCount - startOffset) / interval + 1);
    }

    @Override
    public final Filter getFilter() {
        final BaseAdapter adapter = wrappedAdapter;
        // Only a SearchFilter is exposed, and it is remembered so isPassthrough can ask whether
        // filtering is active; any other filter yields null.
        if (adapter instanceof Filterable) {
            final Filter filter = ((Filterable) adapter).getFilter();
            if (filter instanceof SearchFilter) {
                activeFilter = (SearchFilter) filter;
                return filter;
            }
        }
        activeFilter = null;
        return null;
    }

    @Override
    public final Object getItem(final int position) {
        if (isPassthrough()) {
            return wrappedAdapter.getItem(position);
        }
        final int adIndex = getAdIndex(position);
        if (adIndex >= 0) {
            // Placeholder item.
            return null;
        }
        return wrappedAdapter.getItem(toWrappedPosition(position));
    }

    @Override
    public final long getItemId(final int position) {
        if (isPassthrough()) {
            return wrappedAdapter.getItemId(position);
        }
        final int adIndex = getAdIndex(position);
        if (adIndex >= 0) {
            // Placeholder item.
            return 0;
        }
        return wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public final int getViewTypeCount() {
        if (isPassthrough()) {
            return wrappedAdapter.getViewTypeCount();
        }
        // The placeholder view type is added as an additional view type.
        return wrappedAdapter.getViewTypeCount() + 1;
    }

    @Override
    public final int getItemViewType(final int adapterPosition) {
        if (isPassthrough()) {
            return wrappedAdapter.getItemViewType(adapterPosition);
        }
        if (getAdIndex(adapterPosition) >= 0) {
            // Placeholder view is the last view type.
            return wrappedAdapter.getViewTypeCount();
        }
        return wrappedAdapter.getItemViewType(toWrappedPosition(adapterPosition));
    }

    @Override
    public final View getView(final int adapterPosition, View convertView,
                        final ViewGroup parent) {
        if (isPassthrough()) {
            return wrappedAdapter.getView(adapterPosition, convertView, parent);
        }
        final int adIndex = getAdIndex(adapterPosition);
        // Placeholder row path; wrapped rows skip all of the tag and holder handling below.
        if (adIndex >= 0) {
            if (convertView != null) {
                final Object tag = convertView.getTag();
                if (tag != null && tag instanceof ViewHolderTag) {
                    final ViewHolderTag viewTag = (ViewHolderTag) tag;
                }
            }
            ViewCreator viewHolder = null;
            boolean newView;
            if (convertView == null) {
                newView = true;
                final int layoutId = getLayoutId();
                // Build the placeholder view holder.
                convertView = inflater.inflate(layoutId, parent, Boolean.FALSE);
                viewHolder = createViewHolder((ViewGroup) convertView);
                if (convertView != null) {
                    ViewHolderTag viewTag = (ViewHolderTag) convertView.getTag();
                    if (viewTag == null) {
                        viewTag = new ViewHolderTag();
                        viewTag.holder = viewHolder;
                        convertView.setTag(viewTag);
                    } else {
                        viewTag.holder = viewHolder;
                    }
                }
            }
            else {
                newView = false;
                final Object tag = convertView.getTag();
                // Recycled views may carry either a ViewHolderTag or the ViewCreator itself as
                // their tag.
                viewHolder = tag instanceof ViewHolderTag ? (ViewCreator) ((ViewHolderTag) tag).holder :
                 (ViewCreator) tag;
            }
            final NativeAdData callback = callbacks.get(adIndex);
            if (callback == null) {
                // With maxCachedPositions 3, placeholders 0, 1 and 2 get an item cache even
                // without content, while placeholder 3 and later are emptied.
                if (adIndex < maxCachedPositions) { // only cache when its index isn't out of range
                    // A fresh view outside a ViewHolderAdapter is emptied, and a recycled one
                    // there is left as it is. Inside a ViewHolderAdapter the header source is
                    // bound whether or not the view is new.
                    if (newView && !(this instanceof ViewHolderAdapter)) {
                        if (viewHolder != null)
                            viewHolder.reset();
                        if (convertView instanceof ViewGroup) {
                            ((ViewGroup) convertView).removeAllViews();
                        }
                    }
                    else if (this instanceof ViewHolderAdapter) {
                        // fill in view elements
                        bindView(adIndex, convertView, headerSource);
                    }
                    // create item cache if needed
                    if (itemCache.get(adIndex) == null) {
                        itemCache.put(adIndex, createItemCache(adIndex));
                    }
                } else { // view is out of range, just clear it
                    if (viewHolder != null)
                        viewHolder.reset();
                    if (convertView instanceof ViewGroup) {
                        ((ViewGroup) convertView).removeAllViews();
                    }
                }
            }
            else {
                // With content present, the cache for this index is released first, so a later
                // pass without content creates a new one.
                releaseItem(adIndex);
                bindView(adIndex, convertView, callback);
            }
            // Gives a placeholder view that has no tag an empty ViewHolderTag before it is
            // returned.
            if (convertView != null) {
                ViewHolderTag viewTag = (ViewHolderTag) convertView.getTag();
                if (viewTag == null) {
                    viewTag = new ViewHolderTag();
                    viewTag.holder = null;
                    convertView.setTag(viewTag);
                }
                final BaseContextWindow cache = itemCache.get(adIndex);
            }
            return convertView;
        }
        // Wrapped rows are shifted back past the placeholders before them.
        return wrappedAdapter.getView(
         toWrappedPosition(adapterPosition), convertView, parent);
    }

    /**
     * Convert an adapter position to a 'wrapped' position.
     *
     * @param position The original adapter position.
     * @return Adjusted position.
     */
    public final int toWrappedPosition(int position) {
        if (position < startOffset)
            return position;
        // With startOffset 2 and interval 3, position 3 maps to 3 - 0 - 1 = 2 and position 7 to 7
        // - 1 - 1 = 5. Call it only for positions where getAdIndex is -1.
        return position - Math.max(0, (position - startOffset) / (interval + 1)) - 1;
    }

    public final boolean isPassthrough() {
        // Placeholders are hidden when interleaving is switched off or when the remembered search
        // filter is active.
        return !filterEnabled || (activeFilter != null && activeFilter.isActive());
    }

    /**
     * @return Layout resource inflated for placeholder items.
     */
    public abstract int getLayoutId();

    /**
     * Tag set on placeholder views so their holder can be found again when the view is reused.
     */
    public static final class ViewHolderTag {
        public Object holder;
    }

    /**
     * Release resources allocated to item. This will remove current item cache.
     *
     * @see #clearAll()
     */
    public final void releaseItem(int position) {
        final SparseArrayCompat<BaseContextWindow> items = itemCache;
        final BaseContextWindow cache = items.get(position);
        // Releases the cache, then keeps the key with a null value so getView creates a new one.
        if (cache != null) {
            cache.release();
            items.put(position, null);
        }
    }

    /**
     * Create the cache object for the placeholder at the given index.
     *
     * @param position Cache position.
     */
    public abstract BaseContextWindow createItemCache(int position);

    /**
     * Adapter implementation of this method should fill in {@link RenderParams}'s fields for rendering.
     */
    public abstract void bindCallback(NativeAdData callback, RenderParams params);

    public final void bindView(int position, View adView, NativeAdData callback) {
        // A null view or a missing holder makes this call do nothing.
        final Object tag = adView == null ? null : adView.getTag();
        final ViewCreator viewHolder =
         tag instanceof ViewHolderTag ? (ViewCreator) ((ViewHolderTag) tag).holder :
         (ViewCreator) tag;
        if (viewHolder == null) {
            return;
        }
        // Identity check against the shared NullCallback instance.
        if (callback == nullCallback) {
            // the position has no content: clear the view
            viewHolder.reset();
            if (adView instanceof ViewGroup) {
                ((ViewGroup) adView).removeAllViews();
            }
            return;
        }
        adView.setVisibility(View.VISIBLE);
        final boolean isClickable = callback instanceof ClickableItemBase;
        // The first bind of an index fixes its RenderParams, and later binds reuse them even with
        // a different callback.
        RenderParams renderState = renderStates.get(position);
        if (renderState == null) {
            renderState = new RenderParams(0);
            renderState.cached = callback.isCached();
            renderState.hasMedia = callback.hasMedia();
            callback.getCallToAction();
            // let the implementation class fill in the render params
            bindCallback(callback, renderState);
            renderStates.put(position, renderState);
        }
        // Outside a ViewHolderAdapter the view is rebuilt on every bind, and inside one only while
        // the holder is not ready; onViewHolderBound follows each rebuild.
        if (!(this instanceof ViewHolderAdapter) || !viewHolder.isReady()) {
            viewHolder.createView(this, inflater, renderState);
            onViewHolderBound(viewHolder);
        }
    }

    /**
     * Hook for subclasses, called right after createView; it does nothing by default.
     */
    public void onViewHolderBound(final ViewCreator holder) {
    }

    public abstract ViewCreator createViewHolder(ViewGroup parent);

    /**
     * Placeholder indices below this value get an item cache when they have no content; see
     * getView.
     */
    public int maxCachedPositions = 3;

    /**
     * Remove all callbacks and recycle them. Also release all item cache objects.
     */
    public final void clearAll() {
        // Setting released first makes getCount report zero even while the loops below run.
        released = true;
        // Null entries are skipped, and both maps are emptied after their values are recycled or
        // released.
        for (int i = 0, s = callbacks.size(); i < s; ++i) {
            NativeAdData callback = callbacks.valueAt(i);
            if (callback != null)
                callback.recycle();
        }
        callbacks.clear();
        for (int i = 0, c = itemCache.size(); i < c; ++i) {
            BaseContextWindow cache = itemCache.valueAt(i);
            if (cache != null)
                cache.release();
        }
        itemCache.clear();
    }

    /**
     * Called when the list's window pauses: the placeholder items keep their content but their
     * media is muted. Unlike clearAll, the rows stay.
     */
    public final void pause() {
        // Null entries are skipped; the callbacks map itself stays unchanged.
        for (int i = 0, s = callbacks.size(); i < s; ++i) {
            NativeAdData callback = callbacks.valueAt(i);
            if (callback != null)
                callback.setMuted(true);
        }
    }

    /**
     * Shared instance marking a slot without content.
     */
    public static final NullCallback nullCallback = new NullCallback();

    /**
     * Do-nothing NativeAdData: every method is empty or returns null or false.
     */
    public static final class NullCallback implements NativeAdData {

        @Override
        public final void loadCover(ImageView coverImageView) {
        }

        @Override
        public final String getTitle() {
            return null;
        }

        @Override
        public final void loadIcon(ImageView iconImageView) {
        }

        @Override
        public final boolean isCached() {
            return false;
        }

        @Override
        public final String getCallToAction() {
            return null;
        }

        @Override
        public final void attachTo(ViewGroup container) {
        }

        @Override
        public final void bindViews(ViewGroup container, ArrayList participatingViews) {
        }

        @Override
        public final boolean hasMedia() {
            return false;
        }

        @Override
        public final String getBody() {
            return null;
        }

        @Override
        public final void recycle() {
        }

        @Override
        public final void setMuted(boolean muted) {
        }

        @Override
        public final boolean isVideo() {
            return false;
        }
    }

    /**
     * @return Placeholder index at the adapter position, or -1 for a wrapped item.
     */
    public final int getAdIndex(final int position) {
        final int startOffset = this.startOffset;
        final int interval = this.interval;
        // With startOffset 2 and interval 3, positions 2, 6 and 10 give indices 0, 1 and 2.
        // Positions 3 or 7 give -1, as does every position before startOffset.
        return position == startOffset ? 0 : position > startOffset
         && ((position - startOffset) % (interval + 1) == 0) ?
         (position - startOffset) / (interval + 1) : -1;
    }
}
