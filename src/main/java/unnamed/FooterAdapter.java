/*
 * Sectioned list adapter with at most one leading ad row, the subclass's data rows, and one
 * trailing row. The leading row exists only while the footer field holds a NativeAdData. Its
 * holder inflates the ad layout when it is created and slides in once when first bound. The
 * trailing row, built by blBaseGgFrgWnd.CreateFooterViewForFab, is always present because
 * alwaysShowFooter is true. Subclasses supply the item count and create and bind the item holders
 * through getDataCount, createItemViewHolder and bindItemViewHolder.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public abstract class FooterAdapter<VH extends SectionedRecyclerAdapter.ItemViewHolder> extends SectionedRecyclerAdapter<VH> implements Dispatcher {
    public NativeAdData footer;

    public final boolean alwaysShowFooter = true;

    public FooterAdapter(SectionedRecyclerAdapter.OnItemClickListener listener) {
        super();
        // The listener is taken only before any holder has been created; a null listener, or one
        // passed later, leaves the field as it was.
        if (listener != null && !hasCreatedHolders) {
            itemClickListener = listener;
        }
    }

    /**
     * Recycling and clearing the ad makes getHeaderCount return 0.
     */
    public final void clearFooter() {
        if (footer != null) {
            footer.recycle();
            footer = null;
        }
    }

    @Override
    public final SectionedRecyclerAdapter.ItemViewHolder createHeaderViewHolder(RecyclerView recyclerView) {
        Context ctx = recyclerView.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        int resId = 2131492907;
        ViewGroup bgView = (ViewGroup) inflater.inflate(resId, recyclerView, false);
        // Adds 32 dp of padding at the bottom of the header frame.
        ViewCompat.setPaddingRelative(bgView, 0, 0, 0, DisplayUtil.dpToPxRounded(32));
        NativeAdData ad = footer;

        FooterViewHolder holder = new FooterViewHolder(bgView);
        // Without an ad, the holder's loadingIndicator stays null, which later keeps
        // bindHeaderViewHolder from animating it.
        if (ad != null) {
            inflater.inflate(2131492914, bgView, true);
            ViewGroup container = (ViewGroup) ViewUtils.findView(bgView, R.id.progress_holder);
            container.setVisibility(View.VISIBLE);
            // The first ad layout is used only for an ad that is neither a video nor expired; any
            // other ad gets the second layout.
            int adLayoutId = !ad.isVideo() && !ad.isExpired() ? 2131492913 : 2131492909;
            inflater.inflate(adLayoutId, container, true);
            // A non-null loadingIndicator marks the holder as carrying ad content.
            holder.loadingIndicator = new ContainerHolder();
        }

        return holder;
    }

    public abstract BaseViewHolder createItemViewHolder(RecyclerView recyclerView);

    public abstract void bindItemViewHolder(BaseViewHolder holder, int position);

    @Override
    public final int getHeaderCount() {
        return footer != null ? 1 : 0;
    }

    @Override
    public final SectionedRecyclerAdapter.ItemViewHolder createFooterViewHolder(RecyclerView recyclerView) {
        View footerView = blBaseGgFrgWnd.CreateFooterViewForFab(recyclerView.getContext());
        return new FabFooterViewHolder(footerView);
    }

    @Override
    public final int getFooterCount() {
        return alwaysShowFooter ? 1 : 0;
    }

    public abstract int getDataCount();

    @Override
    public final int getContentCount() {
        return getDataCount();
    }

    @Override
    public final SectionedRecyclerAdapter.ItemViewHolder createContentViewHolder(RecyclerView recyclerView, int viewType) {
        return createItemViewHolder(recyclerView);
    }

    @Override
    public final void onViewAttachedHolder(VH holder) {
        // Clears any slide-in that already began on a reattached ad header, so it doesn't replay
        // or linger. One that was just started by binding is left to play.
        if (holder instanceof FooterViewHolder) {
            View v = ((FooterViewHolder) holder).itemView;
            if (v != null) {
                Animation running = v.getAnimation();
                if (running != null && running.hasStarted()) {
                    v.clearAnimation();
                }
            }
        }
    }

    @Override
    public final void bindHeaderViewHolder(SectionedRecyclerAdapter.ItemViewHolder holder) {
        Animation animation;
        if (footer != null) {
            // The cast holds because createHeaderViewHolder always returns a FooterViewHolder.
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // The animated flag limits the slide-in to one run per holder, even when the holder is
            // bound again.
            if ((footerHolder.loadingIndicator != null) && !footerHolder.animated) {
                footerHolder.animated = true;

                // Type 1 is Animation.RELATIVE_TO_SELF. The view starts one full height of its own
                // above its place (-1.0) and slides down to 0 over 1.5 seconds, slowing as it
                // lands.
                animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
                animation.setDuration(1500L);
                animation.setInterpolator(new DecelerateInterpolator());

                footerHolder.itemView.startAnimation(animation);
            }
        }
    }

    @Override
    public final void bindContentViewHolder(VH holder, int position) {
        // The cast holds because content holders come from createItemViewHolder, which returns a
        // BaseViewHolder.
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    public static class BaseViewHolder extends SectionedRecyclerAdapter.ItemViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for the ad row; animated records that its slide-in has already been started.
     */
    public static final class FooterViewHolder extends ItemViewHolder {
        public ContainerHolder loadingIndicator;
        public boolean animated;

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    public static final class FabFooterViewHolder extends ItemViewHolder {
        public FabFooterViewHolder(View view) {
            super(view);
        }
    }
}
