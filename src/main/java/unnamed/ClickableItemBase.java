/*
 * A display item with no content of its own. It has no icon, an empty title and a null subtitle,
 * is never loaded or expired, and its lifecycle methods do nothing. Its one working method makes
 * every given view send clicks to the subclass's onClick.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public abstract class ClickableItemBase extends DisplayItem implements View.OnClickListener {
    @Override
    public final void loadIcon(ImageView imageView) {
        // Clears the drawable so a reused ImageView does not keep showing the previous item's
        // icon.
        imageView.setImageDrawable(null);
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }

    @Override
    public final String getSubtitle() {
        return null;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final void unbind(ViewGroup viewGroup) {
    }

    @Override
    public final boolean hasMedia() {
        return false;
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final void setActive(boolean z) {
    }

    @Override
    public final boolean isExpired() {
        return false;
    }

    @Override
    public final void bindClickViews(ViewGroup viewGroup, ArrayList arrayList) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        // Every view shares this one listener, so the subclass handles clicks from all of them in
        // a single onClick.
        for (int i = 0; i < size; i++) {
            ((View) arrayList.get(i)).setOnClickListener(this);
        }
    }
}
