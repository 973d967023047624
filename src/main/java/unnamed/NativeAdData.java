package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * What an adapter slot shows in place of a list row: a native item's texts and images, the views
 * it takes taps on, and its release. The app's own items (DisplayItem) and the empty slot
 * (InterleavedAdapter.NullCallback) are the kinds there are.
 */
public interface NativeAdData {

    void loadCover(ImageView coverImageView);

    String getTitle();

    void loadIcon(ImageView iconImageView);

    boolean isCached();

    String getCallToAction();

    void attachTo(ViewGroup container);

    void bindViews(ViewGroup container, ArrayList participatingViews);

    boolean hasMedia();

    String getBody();

    void recycle();

    void setMuted(boolean muted);

    boolean isVideo();

    default boolean isLoaded() {
        return isCached();
    }

    default boolean isExpired() {
        return false;
    }
}
