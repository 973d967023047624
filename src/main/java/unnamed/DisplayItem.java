package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * An item of the app's own that an InterleavedAdapter shows in a placeholder slot, in the same
 * way as a loaded native item: a label, an icon and the views that react to a tap.
 */
public abstract class DisplayItem implements NativeAdData {

    public abstract String getLabel();

    public abstract void applyIcon(ImageView imageView);

    public abstract boolean isLoaded();

    public abstract boolean isExpired();

    public abstract String getSubtitle();

    public abstract void unbind(ViewGroup container);

    public abstract void destroy();

    public abstract void setActive(boolean active);

    public abstract void bindClickViews(ViewGroup container, ArrayList views);

    public final boolean isCached() {
        return isLoaded();
    }

    public final String getCallToAction() {
        return getLabel();
    }

    public final String getBody() {
        return getSubtitle();
    }

    public final void loadCover(ImageView coverImageView) {
        coverImageView.setImageDrawable(null);
    }

    public final void attachTo(ViewGroup container) {
        setActive(true);
    }

    public final void bindViews(ViewGroup container, ArrayList participatingViews) {
        bindClickViews(container, participatingViews);
    }

    public final void recycle() {
        destroy();
    }

    public final void setMuted(boolean muted) {
    }

    public final boolean isVideo() {
        return false;
    }
}
