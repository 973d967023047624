/*
 * Base detail fragment whose mode, fixed at construction, decides what happens to one image view
 * once the view exists. In DEFAULT_MODE its visibility is changed; in any other mode it is
 * prepared and gets a click listener. onItemSelected2 and onPopupMenuReady are empty hooks for
 * subclasses to override.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

public class MenuImageFragment extends BaseDetailFragment {

    public static final int DEFAULT_MODE = 0;
    public PopupMenu popupMenu;
    public final int mode;

    public MenuImageFragment() {
        // The no-argument constructor picks DEFAULT_MODE, so the image gets the visibility change
        // rather than a listener.
        this(0);
    }

    public MenuImageFragment(int i) {
        this.mode = i;
    }

    public boolean onItemSelected2(int i) {
        return false;
    }

    public void onPopupMenuReady(PopupMenu popupMenu) {
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        int i = this.mode;
        if (i != DEFAULT_MODE) {
            ImageView imageView = (ImageView) ViewUtils.findView(view, 2131296834);
            // Both branches tolerate a layout that lacks the image view and simply skip it.
            if (imageView != null) {
                ViewUtils.prepare(imageView);
                // The listener receives this fragment, 0 and the image view.
                imageView.setOnClickListener(new OnClickAction(this, 0, imageView));
            }
        } else {
            ImageView imageView2 = (ImageView) ViewUtils.findView(view, 2131296834);
            if (imageView2 != null) {
                imageView2.setVisibility(8);
            }
        }
    }
}
