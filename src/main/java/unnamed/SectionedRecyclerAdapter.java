/*
 * RecyclerView adapter base that arranges rows as headers, then content, then footers, and gives
 * each kind a band of view type values. getItemCount asks the subclass for the three counts and
 * caches headerCount and contentCount. getItemViewType, onBindViewHolder and the notify methods
 * read those cached copies, so the copies are only current after getItemCount has run.
 * onCreateViewHolder tags each item view with its holder and makes this adapter its click
 * listener. onClick turns the holder's position back into a content index for the item listener.
 * An optional footer view is shown only while the adapter has no rows, and a DataObserver is
 * registered to keep it in step. The nested decoration draws the theme's list divider between
 * rows.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerAdapter<VH extends SectionedRecyclerAdapter.ItemViewHolder> extends RecyclerView.Adapter
        implements View.OnClickListener {

    /**
     * Each band spans 1000 values: headers 0 to 999, footers 1000 to 1999, content 2000 to 2999.
     */
    private static final int ITEMTYPE_HEADER = 0;
    private static final int ITEMTYPE_FOOTER = 1000;
    private static final int ITEMTYPE_CONTENT = 2000;
    public OnItemClickListener<VH> itemClickListener; // Listener to trigger the callback for tap events.
    /**
     * Exists only while a footer view is set; setFooterView registers and unregisters it.
     */
    public DataObserver dataObserver;
    public boolean hasCreatedHolders; // Set once a view holder has been created
    /**
     * Cached by getItemCount; stale until the next call after the data changes.
     */
    public int headerCount;
    public int contentCount;
    public View footerView; // Shown only while the adapter has no items.

    @Override
    public void onClick(View view) {
        // onCreateViewHolder stores the holder under R.id.holder; views without that tag are
        // ignored.
        ItemViewHolder holder = (ItemViewHolder) view.getTag(R.id.holder);
        if (holder == null) {
            return;
        }
        int viewType = holder.getItemViewType();
        int adapterPosition = holder.getBindingAdapterPosition();
        // A negative value (RecyclerView.NO_POSITION) means the holder is not bound to a position
        // right now, so the click is dropped.
        if (adapterPosition < 0) {
            return;
        }
        // Only content rows reach the listener; header and footer clicks are swallowed.
        if (itemClickListener != null && viewType >= ITEMTYPE_CONTENT && viewType < (ITEMTYPE_CONTENT + 1000)) {
            // Reads the header count live from the subclass rather than from the cache. Example: 2
            // headers and adapter position 5 give content index 3.
            adapterPosition -= getHeaderCount();
            if (adapterPosition >= 0 && adapterPosition < getContentCount()) {
                itemClickListener.onItemClick(holder, view, adapterPosition);
            }
        }
    }

    public abstract ItemViewHolder createHeaderViewHolder(RecyclerView parent);

    public abstract ItemViewHolder createFooterViewHolder(RecyclerView parent);

    /**
     * contentType is viewType minus 2000, so it is 0 for the only content type getItemViewType
     * returns.
     */
    public abstract ItemViewHolder createContentViewHolder(RecyclerView parent, int contentType);

    public abstract void bindHeaderViewHolder(ItemViewHolder holder);

    public abstract void bindContentViewHolder(VH holder, int position);

    public abstract int getHeaderCount();

    public abstract int getContentCount();

    public abstract int getFooterCount();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Assumes the parent passed in by RecyclerView is the RecyclerView itself.
        RecyclerView parent = (RecyclerView) viewGroup;
        hasCreatedHolders = true;
        ItemViewHolder holder;
        // Example: viewType 2000 falls in the content band and calls
        // createContentViewHolder(parent, 0).
        if (viewType >= 0 && viewType < ITEMTYPE_FOOTER) {
            holder = createHeaderViewHolder(parent);
        } else if (viewType >= ITEMTYPE_FOOTER && viewType < ITEMTYPE_CONTENT) {
            holder = createFooterViewHolder(parent);
        } else if (viewType >= ITEMTYPE_CONTENT && viewType < (ITEMTYPE_CONTENT + 1000)) {
            holder = createContentViewHolder(parent, viewType - ITEMTYPE_CONTENT);
        } else {
            // Any view type outside 0 to 2999 has no factory.
            throw new IllegalStateException();
        }
        holder.itemView.setTag(R.id.holder, holder);
        // Every row gets this listener, but onBindViewHolder then sets clickability per row kind.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h0, int position) {
        ItemViewHolder holder = (ItemViewHolder) h0;
        // Header and footer rows are not clickable
        View item = holder.itemView;
        // Example with 1 header and 3 content rows: position 0 is a header, positions 1 to 3 are
        // content indexes 0 to 2, and position 4 onward are footers.
        if (headerCount > 0 && position < headerCount) {
            item.setClickable(false);
            bindHeaderViewHolder(holder);
        } else if (contentCount > 0 && (position - headerCount) < contentCount) { // Content of rows
            // Content rows are clickable only while an item listener is set.
            item.setClickable(itemClickListener != null);
            // noinspection unchecked
            bindContentViewHolder((VH) holder, position - headerCount);
        } else {
            // Footer must not be clickable
            item.setClickable(false);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Header rows, Content row, Footer rows.
        // Header viewTypes: 0 ~ 999,
        // Footer viewTypes: 1000 ~ 1999,
        // Content viewTypes: 2000 ~ 2999
        if (headerCount > 0 && position < headerCount) {
            // Each kind returns the base of its band, so only three view types are ever produced.
            return ITEMTYPE_HEADER + 0;
        } else if (contentCount > 0 && (position - headerCount) < contentCount) {
            return ITEMTYPE_CONTENT + 0;
        } else {
            return ITEMTYPE_FOOTER + 0;
        }
    }

    @Override
    public final int getItemCount() {
        // RecyclerView calls this before laying out rows, which is what keeps the cached counts
        // current for the other methods.
        headerCount = getHeaderCount();
        contentCount = getContentCount();
        int footerCount = getFooterCount();
        return headerCount + contentCount + footerCount;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((ItemViewHolder) holder).getBindingAdapterPosition();
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((ItemViewHolder) holder).getBindingAdapterPosition();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Unchecked cast to VH; subclasses can override onViewAttachedHolder to react to
        // attachment.
        onViewAttachedHolder((VH) holder);
    }

    public void onViewAttachedHolder(VH holder) {
        holder.getBindingAdapterPosition();
    }

    public final void updateFooterVisibility() {
        if (footerView != null) {
            // Calling getItemCount also refreshes the cached counts. Example: 0 headers, 0 content
            // and 0 footers give 0 rows, so the footer view is shown; any row hides it.
            footerView.setVisibility(getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 绑定视图，并添加数据观察者，以实现footer能随着数据变化或显示和隐藏
     */
    public final void setFooterView(TextView v) {
        // The observer is registered once, when the first non-null view is set. Swapping one
        // non-null view for another keeps the same observer. Passing null unregisters it.
        if (dataObserver == null && v != null) {
            dataObserver = new DataObserver(this);
            registerAdapterDataObserver(dataObserver);
        } else if (dataObserver != null && v == null) {
            unregisterAdapterDataObserver(dataObserver);
            dataObserver = null;
        }
        footerView = v;
        // Applies the visibility for the current count at once instead of waiting for the next
        // data change.
        updateFooterVisibility();
    }

    /**
     * Notifies observers that every row may have changed; they rebind all rows and read the counts
     * again.
     */
    public final void notifyAllChanged() {
        notifyDataSetChanged();
    }

    /**
     * Notifies observers about the first {@code itemCount} content items.
     */
    public final void notifyContentChanged(int itemCount) {
        if (itemCount < 0 || itemCount > contentCount) {
            // The exception is only created, not thrown.
            new IndexOutOfBoundsException("CRC: The given range [0 - " + (itemCount - 1) +
                    "] is not within the position bounds for content items [0 - " +
                    (contentCount - 1) + "].");
        }
        // Content index 0 sits at adapter position headerCount. Example: 2 headers and itemCount 3
        // notify positions 2 to 4.
        notifyItemRangeChanged(headerCount, itemCount);
    }

    /**
     * Notifies observers about {@code contentCount} content items starting at {@code contentPosition}.
     */
    public final void notifyContentRangedRemoved(int contentPosition, int contentCount) {
        // The parameter contentCount shadows the field, so the bound is checked against
        // this.contentCount, the cached total.
        if (contentPosition < 0 || contentCount < 0 || (contentPosition + contentCount > this.contentCount)) {
            // The exception is only created, not thrown.
            new IndexOutOfBoundsException("CRR: The given range [" +
                    contentPosition + " - " + (contentPosition + contentCount - 1) +
                    "] is not within the position bounds for content items [0 - " +
                    (this.contentCount - 1) + "].");
        }
        // Example: contentPosition 1, 2 headers and a count of 2 remove adapter positions 3 and 4.
        notifyItemRangeRemoved(contentPosition + headerCount, contentCount);
    }

    /**
     * Notifies observers about {@code contentCount} content items starting at {@code contentPosition},
     * checked against the data count of the concrete adapter.
     */
    public final void notifyContentRangedInserted(int contentPosition, int contentCount) {
        // Unlike the other notify methods, this reads the header count directly and bounds against
        // the data count. The cast throws ClassCastException unless this is a
        // FooterAdapter.
        int headers = getHeaderCount();
        int dataCount = ((FooterAdapter) this).getDataCount();
        if (contentPosition < 0 || contentCount < 0 || (contentPosition + contentCount > dataCount)) {
            // The exception is only created, not thrown.
            new IndexOutOfBoundsException("CRI: The given range [" +
                    contentPosition + " - " + (contentPosition + contentCount - 1) +
                    "] is not within the position bounds for content items [0 - " +
                    (dataCount - 1) + "].");
        }
        // Example: 1 header, contentPosition 0 and a count of 4 insert adapter positions 1 to 4.
        notifyItemRangeInserted(contentPosition + headers, contentCount);
    }

    /**
     * 嵌入到RecyclerView item 的ViewHolder，保存了每个Item的展示视图
     */
    public static abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View v) {
            super(v);
        }
    }

    /**
     * 监听指定位置的item点击事件的点击事件，在父适配器绑定了点击事件，然后触发item的点击回调<br />
     * NOTE: take care of bound index in {@link OnItemClickListener#onItemClick(ItemViewHolder, View, int)}
     */
    public interface OnItemClickListener<VH> {
        /**
         * The position passed is a content index with the headers already subtracted by onClick,
         * not an adapter position.
         */
        void onItemClick(ItemViewHolder holder, View v, int position);
    }

    /**
     * Draws the theme's list divider after each visible row except the one at the last adapter
     * position. When includeLastItem is set, it also stops at the first row at or after the
     * footers.
     */
    public static final class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
        /**
         * The divider drawable is resolved from the context's theme through this attribute in the
         * constructor.
         */
        public static final int[] ATTRS = new int[]{android.R.attr.listDivider};
        public final Drawable divider;
        public final int orientation;
        public final Rect bounds = new Rect();
        public boolean includeLastItem;

        public DividerItemDecoration2(Context context, int orientation) {
            TypedArray a = context.obtainStyledAttributes(ATTRS);
            divider = a.getDrawable(0);
            a.recycle();
            // The orientation is checked only after the divider has been read.
            if (orientation != LinearLayoutManager.HORIZONTAL
                    && orientation != LinearLayoutManager.VERTICAL) {
                throw new IllegalArgumentException(
                        "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
            }
            this.orientation = orientation;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Reserves space for a divider after every row, including the last one, even
                // though onDraw skips drawing there.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }

        @Override
        public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (parent.getLayoutManager() == null) {
                return;
            }
            // Throws ClassCastException if the RecyclerView holds an adapter of another type.
            SectionedRecyclerAdapter<?> adapter = (SectionedRecyclerAdapter<?>) parent.getAdapter();
            if (adapter == null) {
                return;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                int left;
                int right;

                c.save();
                // When the list clips to its padding, dividers are clipped the same way and span
                // only the inner width.
                if (parent.getClipToPadding()) {
                    left = parent.getPaddingLeft();
                    right = parent.getWidth() - parent.getPaddingRight();
                    c.clipRect(left, parent.getPaddingTop(), right,
                            parent.getHeight() - parent.getPaddingBottom());
                } else {
                    left = 0;
                    right = parent.getWidth();
                }

                int headerCount = adapter.getHeaderCount();
                // Example: 1 header and 3 content rows give 4, the first footer position.
                int contentEndPos = headerCount + adapter.getContentCount(); // exclusive footer pos

                // getItemCount also refreshes the adapter's cached counts.
                int mAdapterItemCount = adapter.getItemCount();
                View child;
                int pos;
                for (int i = 0, childCount = parent.getChildCount(); i < childCount; i++) {
                    child = parent.getChildAt(i);
                    RecyclerView.ViewHolder vh = parent.getChildViewHolder(child);
                    // Stays -1 when the child has no holder.
                    int sectionPosition = -1;
                    if (vh != null) {
                        sectionPosition = vh.getAbsoluteAdapterPosition();
                    }
                    // The break ends the loop, so children that come after this one in child order
                    // get no divider either.
                    if (sectionPosition == mAdapterItemCount - 1) {
                        break;
                    }
                    // With the flag set, the loop stops at the first row at or after the footers,
                    // so footer rows get no divider.
                    if (includeLastItem) {
                        pos = sectionPosition;
                        if (pos >= contentEndPos) {
                            break;
                        }
                    }

                    parent.getDecoratedBoundsWithMargins(child, bounds);
                    // Anchored to the row's decorated bottom plus its current translation, so the
                    // divider moves with animated rows.
                    final int bottom = bounds.bottom
                            + Math.round(child.getTranslationY());
                    // Fills the space getItemOffsets reserved below the row.
                    final int top = bottom - divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                c.restore();
            } else { //horizontal
                int top;
                int bottom;
                c.save();
                if (parent.getClipToPadding()) {
                    top = parent.getPaddingTop();
                    bottom = parent.getHeight() - parent.getPaddingBottom();
                    c.clipRect(parent.getPaddingLeft(), top,
                            parent.getWidth() - parent.getPaddingRight(), bottom);
                } else {
                    top = 0;
                    bottom = parent.getHeight();
                }

                int headerCount = adapter.getHeaderCount();
                int contentEndPos = headerCount + adapter.getContentCount(); // exclusive footer pos

                int mAdapterItemCount = adapter.getItemCount();
                View child;
                int pos;
                for (int i = 0, childCount = parent.getChildCount(); i < childCount; i++) {
                    child = parent.getChildAt(i);
                    RecyclerView.ViewHolder vh = parent.getChildViewHolder(child);
                    int sectionPosition = -1;
                    if (vh != null) {
                        sectionPosition = vh.getAbsoluteAdapterPosition();
                    }
                    if (sectionPosition == mAdapterItemCount - 1) {
                        break;
                    }
                    if (includeLastItem) {
                        pos = sectionPosition;
                        if (pos >= contentEndPos) {
                            break;
                        }
                    }

                    // Horizontal mode reads the bounds through the layout manager instead of
                    // through the RecyclerView.
                    parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                    final int right = bounds.right
                            + Math.round(child.getTranslationX());
                    // Fills the strip getItemOffsets reserved to the right of the row.
                    final int left = right - divider.getIntrinsicWidth();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                // Pairs with the save above, so the padding clip does not leak into later drawing.
                c.restore();
            }
        }
    }


}
